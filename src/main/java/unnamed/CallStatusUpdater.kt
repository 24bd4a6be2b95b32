/*
 * Records a call's new status: it reads this device's peer id from the stored account, decides
 * whether this side is subordinate, posts a ChildStatusUpdate through the manager, and then sends
 * the status and duration to the main server. A non-subordinate side of a group call stops before
 * the server call. A failed request is logged, not rethrown.
 */
package unnamed

import android.util.Log
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallStatusUpdateRequest

suspend     fun updateStatus(manager: CallManager, callId: String, status: String, durationSeconds: Int) {
        val db = AppDatabase.getDatabase(manager.context)
        val myPeerId = db.scannerDao().getUserAccount()?.peerId ?: ""
        // Subordinate means the call is outgoing, or callCategory is non-empty and equals this
        // device's peer id; e.g. category "A" and peer id "A" give true. The isNotEmpty check
        // keeps an empty category from matching the "" used when no account is stored.
        val isSubordinate = manager.isOutgoing || (manager.callCategory.isNotEmpty() && manager.callCategory == myPeerId)
        manager.postChildUpdate(ChildStatusUpdate(manager, callId, isSubordinate, status, myPeerId))
        if (!isSubordinate && manager.isGroupCall()) return
        try {
            // The caller peer id is sent only for the manager's current call; any other call id
            // gets an empty one.
            val callerPeerId = if (callId == manager.callId) manager.callCategory else ""
            val receiverPeerId = ""
            val response = ApiClient.apiService.updateCallStatus(CallStatusUpdateRequest(callUuid = callId, callStatus = status, callDuration = durationSeconds, callerPeerId = callerPeerId, receiverPeerId = receiverPeerId))
            if (response.isSuccessful) {
                Log.d("CallyCallManager", "Main DB: Call status updated to $status for $callId")
            }
        } catch (e: Exception) { Log.e("CallyCallManager", "Failed to sync call teardown to main server: ${e.message}") }
    }

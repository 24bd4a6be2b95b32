/*
 * Saves a finished call to the local database and, when a signed-in account is stored, also posts
 * it to the server. logCall builds the worker from the shared CallManager and runs it. run sets
 * the API auth token from the stored account if none is set yet, works out a display name for the
 * other party, inserts the CallLog row and then sends a SyncCallLogRequest. Caller name, number
 * and purpose are read from CallManager when run executes, so they must still describe this call
 * at that point. Any exception is logged and swallowed.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.SyncCallLogRequest

/**
 * Records one call: its call_logs row, then sync_call_log. peerId is the other party's peer id,
 * uuid the call's id, mediaType "audio" or "video" and direction "incoming" or "outgoing".
 */
class CallLogSyncWorker(
    private val callManager: CallManager,
    private val peerId: String,
    private val uuid: String,
    private val mediaType: String,
    private val direction: String,
    private val timestamp: Long,
    private val duration: Int
) {
    companion object {
        /**
         * CallManager.recordCallEvent's entry: the call's id, the other party's peer id (the call's
         * category), the media type and the direction.
         */
        suspend fun logCall(context: Context, callId: String, peerId: String, mediaType: String, direction: String, timestamp: Long, duration: Int) {
            // The constructor takes peerId before uuid, so callId goes third; swapping them would
            // store the peer id as the call's uuid.
            CallLogSyncWorker(CallManager.getInstance(context), peerId, callId, mediaType, direction, timestamp, duration).run()
        }
    }

    suspend fun run() {
        try {
            val db = AppDatabase.getDatabase(callManager.context)
            val dao = db.scannerDao()
            val authAccount = dao.getUserAccount()
            // Sets the token only when ApiClient has none, so a token that is already set is not
            // overwritten.
            if (authAccount != null && ApiClient.authToken == null) {
                ApiClient.authToken = authAccount.token
            }

            var remoteName = callManager.callerName
            // A real caller name is kept as is. "Visitor" or empty starts a contact lookup: for
            // example, peerId " 123 " is looked up as "123".
            if (remoteName == "Visitor" || remoteName.isEmpty()) {
                val nameByPeerId = if (peerId.isNotEmpty()) dao.getContactName(peerId.trim()) else null
                // The name from peerId wins. The lookup by caller mobile runs only when that finds
                // nothing and the caller number is non-empty.
                val contactName = if (nameByPeerId != null || callManager.callerNumber.isEmpty()) {
                    nameByPeerId
                } else {
                    dao.getContactNameByMobile(callManager.callerNumber.trim())
                }
                // When both lookups return null, the name falls back to "Visitor".
                if (contactName != null) remoteName = contactName else remoteName = "Visitor"
            }

            val log = CallLog(
                callUuid = uuid,
                remotePeerId = peerId,
                remoteName = remoteName,
                remotePhone = callManager.callerNumber,
                remotePurpose = callManager.callPurpose,
                callType = mediaType,
                direction = direction,
                timestamp = timestamp,
                durationSeconds = duration
            )
            // The row is written before any network call, so a failed or skipped sync still leaves
            // the local log in place.
            dao.insertCallLog(log)
            
            // With no stored account nothing is sent, and the call exists only locally.
            if (authAccount != null) {
                val syncRequest = SyncCallLogRequest(
                    callUuid = uuid,
                    remotePeerId = peerId,
                    remoteName = remoteName,
                    remotePhone = callManager.callerNumber,
                    remotePurpose = callManager.callPurpose,
                    callType = mediaType,
                    direction = direction,
                    durationSeconds = duration,
                    timestamp = timestamp
                )
                
                val response = ApiClient.apiService.syncCallLogToMainServer(syncRequest)
                // Success needs an HTTP 2xx status and a body whose success flag is true; a null
                // body counts as failure.
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d("CallyCallManager", "Call log synced to main server for uuid: $uuid")
                } else {
                    Log.w("CallyCallManager", "Call log sync failed: Server returned ${response.code()}")
                }
            }
        } catch (e: Exception) {
            // Covers database and network errors alike; only the message is logged, and the caller
            // never sees the failure.
            Log.e("CallyCallManager", "Failed syncing call history to server: ${e.message}")
        }
    }
}

package unnamed

import com.lordadex.intercom.IncomingCallActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.SyncCallLogRequest

suspend fun run  (activity: IncomingCallActivity, number: String, status: String) {
    // Save to local DB and notify Main Server
    try {
        val dao = AppDatabase.getDatabase(activity.applicationContext).scannerDao()
        val callLog = CallLog(
            numberPhone = number,
            peerIdMatched = activity.callerPeerId,
            callerName = activity.callerName,
            nativePhoneNumber = activity.callerPhone,
            callCategory = activity.callPurpose,
            callType = activity.callType,
            status = status,
            timestamp = System.currentTimeMillis(),
            0
        )
        // The server request reads the clock again, so the two timestamps can differ.
        dao.insertCallLog(callLog)

        val request = SyncCallLogRequest(
            inviteId = number,
            peerIdMatched = activity.callerPeerId,
            callerName = activity.callerName,
            nativePhoneNumber = activity.callerPhone,
            callCategory = activity.callPurpose,
            callType = activity.callType,
            status = status,
            isOutgoing = 0,
            timestamp = System.currentTimeMillis()
        )
        // A non-successful response goes unnoticed here.
        ApiClient.apiService.syncCallLogToMainServer(request)
    } catch (e: Exception) {}
}

package unnamed

import com.lordadex.intercom.IncomingCallActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.SyncCallLogRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Logs how an incoming call ended on the ringing screen: status ("rejected" or "missed") is the
 * call's direction.
 */
class CallLogSyncTask(private val activity: IncomingCallActivity, private val callUuid: String, private val status: String, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Save to local DB and notify Main Server
        try {
            val dao = AppDatabase.getDatabase(activity.applicationContext).scannerDao()
            val callLog = CallLog(
                callUuid = callUuid,
                remotePeerId = activity.callerPeerId,
                remoteName = activity.callerName,
                remotePhone = activity.callerPhone,
                remotePurpose = activity.callPurpose,
                callType = activity.callType,
                direction = status,
                timestamp = System.currentTimeMillis(),
                0
            )
            // The server request reads the clock again, so the two timestamps can differ.
            dao.insertCallLog(callLog)
            // As CallLogSyncWorker: the stored account's token when none is set yet (a push can
            // start the app without its start screen).
            if (ApiClient.authToken == null) {
                ApiClient.authToken = dao.getUserAccount()?.token
            }

            val request = SyncCallLogRequest(
                callUuid = callUuid,
                remotePeerId = activity.callerPeerId,
                remoteName = activity.callerName,
                remotePhone = activity.callerPhone,
                remotePurpose = activity.callPurpose,
                callType = activity.callType,
                direction = status,
                durationSeconds = 0,
                timestamp = System.currentTimeMillis()
            )
            // A non-successful response goes unnoticed here.
            ApiClient.apiService.syncCallLogToMainServer(request)
        } catch (e: Exception) {}
    }
}

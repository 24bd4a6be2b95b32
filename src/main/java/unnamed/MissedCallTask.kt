/*
 * Runs as a coroutine body when an incoming call rings out unanswered. It writes one local
 * call-log row and then posts the same data to the server. One timestamp is taken up front and
 * used for both, and both say "missed", so the two records match. Any exception from the database
 * or the network is logged and swallowed, so it never leaves the coroutine.
 */
package unnamed

import android.util.Log
import com.lordadex.intercom.CallService
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.SyncCallLogRequest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * CallService's ring timeout: records the unanswered call as "missed" in call_logs and sends the
 * same row with sync_call_log, as a declined call is recorded.
 */
class MissedCallTask(
    private val service: CallService,
    private val callUuid: String,
    private val callPurpose: String,
    private val callerPeerId: String,
    private val callerName: String,
    private val callerPhone: String,
    private val callType: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Read once, so the local row and the server request carry the identical time.
            val timestamp = System.currentTimeMillis()
            val dao = AppDatabase.getDatabase(service.applicationContext).scannerDao()
            // The stored account's token when none is set yet, as CallLogSyncWorker does.
            if (ApiClient.INSTANCE.authToken == null) {
                ApiClient.INSTANCE.authToken = dao.getUserAccount()?.token
            }
            // The local insert comes first, so a failed network send still leaves the missed call
            // in call_logs.
            dao.insertCallLog(
                CallLog(
                    callUuid = callUuid,
                    remotePeerId = callerPeerId,
                    remoteName = callerName,
                    remotePhone = callerPhone,
                    remotePurpose = callPurpose,
                    callType = callType,
                    direction = "missed",
                    timestamp = timestamp,
                )
            )
            // Reached only after the insert succeeds. A throw from the insert skips the sync
            // entirely.
            ApiClient.INSTANCE.apiService.syncCallLogToMainServer(
                SyncCallLogRequest(
                    callUuid = callUuid,
                    remotePeerId = callerPeerId,
                    remoteName = callerName,
                    remotePhone = callerPhone,
                    remotePurpose = callPurpose,
                    callType = callType,
                    direction = "missed",
                    durationSeconds = 0,
                    timestamp = timestamp,
                )
            )
        } catch (e: Exception) {
            // The log line includes the call uuid, so each failure can be matched to its call.
            Log.e("VoxlineCall", "Failed to record missed call $callUuid", e)
        }
    }
}

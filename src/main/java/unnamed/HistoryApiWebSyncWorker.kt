/*
 * Uploads the newest call logs from the local database in one batch request. It reads the stored
 * account, makes sure ApiClient has a token, reads up to ten recent rows and maps each into the
 * sync request form; every failure ends in a log line, so the caller never sees an exception.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.BatchSyncCallLogRequest
import com.lordadex.intercom.network.SyncCallLogRequest

/**
 * Keeps the server's call history in step with the device after a call. The API has no call to
 * download history, only sync_batch_logs, so the ten most recent call_logs rows are sent up
 * (the server keys them by call uuid).
 */
object HistoryApiWebSyncWorker {
    suspend fun syncRecentCallHistoryToServer(context: Context) {
        try {
            val dao = AppDatabase.getDatabase(context).scannerDao()
            // Without a stored account there is no server history to sync.
            val account = dao.getUserAccount() ?: return
            // A token already set is kept; the account's token is used only when none is set.
            if (ApiClient.INSTANCE.authToken == null) {
                ApiClient.INSTANCE.authToken = account.token
            }
            // The limit caps the batch at ten rows even when more are stored.
            val recent = dao.getRecentCallLogs(10)
            // No rows means no request at all.
            if (recent.isEmpty()) return
            val request = BatchSyncCallLogRequest(logs = recent.map { log ->
                SyncCallLogRequest(
                    callUuid = log.callUuid,
                    remotePeerId = log.remotePeerId,
                    remoteName = log.remoteName,
                    remotePhone = log.remotePhone,
                    remotePurpose = log.remotePurpose,
                    callType = log.callType,
                    direction = log.direction,
                    durationSeconds = log.durationSeconds,
                    timestamp = log.timestamp
                )
            })
            val response = ApiClient.INSTANCE.apiService.syncBatchCallLogs(request)
            // A rejected batch is only logged and not retried here.
            if (!response.isSuccessful) {
                Log.w("CallyCallManager", "Call history sync failed: Server returned ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e("CallyCallManager", "Failed syncing recent call history: ${e.message}")
        }
    }
}

package unnamed

import com.lordadex.intercom.IncomingCallActivity
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.CallStatusUpdateRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncomingCallUpdater(private val activity: IncomingCallActivity) {
    suspend fun resolveCallerName() {
        val name: String? = withContext(Dispatchers.IO) {
            // The name lookup runs on the IO dispatcher, off the UI thread.
            CallTaskLambda(activity, null, 2).run()
        }
        // A null or empty result keeps the name already set.
        if (!name.isNullOrEmpty()) {
            activity.callerName = name
        }
        // The UI refreshes whether or not a name was found.
        activity.runOnUiThread(UiUpdate(activity, 1))
    }

    suspend fun fetchTurnServers() {
        CallManager.getInstance(activity).fetchTurnServers()
    }

    suspend fun reportRinging() {
        // Failures are ignored so the ringing screen is not interrupted.
        try {
            ApiClient.getApiService().updateCallStatus(
                CallStatusUpdateRequest(
                    callId = activity.callUuid ?: "",
                    status = "ringing",
                    duration = 0
                )
            )
        } catch (e: Exception) {
        }
    }
}

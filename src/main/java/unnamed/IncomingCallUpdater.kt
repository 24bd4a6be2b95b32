/*
 * Each invocation does exactly one task, picked by the kind byte. The name lookup runs on the IO
 * dispatcher and then posts a UI update. TURN fetching goes through the shared CallManager. The
 * status report calls the backend and discards failures.
 */
package unnamed

import com.lordadex.intercom.IncomingCallActivity
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallStatusUpdateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * IncomingCallActivity's tasks: kind 0 shows the caller under its saved contact name, kind 1
 * fetches the TURN servers ahead of an answer, kind 2 reports "ringing" to the backend.
 */
class IncomingCallUpdater(private val activity: IncomingCallActivity, continuation: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 or 1, not only 2, falls through to reporting ringing.
        when (kind.toInt()) {
            0 -> resolveCallerName()
            1 -> fetchTurnServers()
            else -> reportRinging()
        }
    }

    suspend fun resolveCallerName() {
        val name: String? = withContext(Dispatchers.IO) {
            // The lookup is CallTaskLambda of kind 2, and its result is cast to a nullable String.
            CallTaskLambda(activity, null, 2).invoke(this) as String?
        }
        // A null or empty result keeps whatever callerName the activity already holds.
        if (!name.isNullOrEmpty()) {
            activity.callerName = name
        }
        // The UI update is posted every time, whether or not the name changed.
        activity.runOnUiThread(UiUpdate(activity, 1))
    }

    suspend fun fetchTurnServers() {
        CallManager.getInstance(activity).fetchIceServers()
    }

    suspend fun reportRinging() {
        try {
            // A missing callUuid is sent as an empty string, and any exception from the request is
            // dropped without logging.
            ApiClient.getApiService().updateCallStatus(
                CallStatusUpdateRequest(
                    callUuid = activity.callUuid ?: "",
                    callStatus = "ringing",
                    callDuration = 0
                )
            )
        } catch (e: Exception) {
        }
    }
}

/*
 * Coroutine body that reads the call manager's current state once and releases the shared media
 * engine only when that state is IDLE or ENDED.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched in background by CallActivity.onDestroy: once no call is running, the local media
 * (camera, microphone, factory) is released; a running call keeps it.
 */
class ReleaseTask(
    private val activity: CallActivity,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = activity.callManager.callState.value
        // Any other state leaves the engine in place. The state is read once, so a change right
        // after this check is not seen.
        if (state == CallState.IDLE || state == CallState.ENDED) {
            MediaEngine.release()
        }
    }
}

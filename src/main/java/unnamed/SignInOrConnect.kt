package unnamed

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

private suspend fun signInOrConnect(callManager: CallManager, callId: String, isCaller: Boolean) {
    // TURN servers are fetched before either branch, so a new sign-in and an existing session both
    // get them.
    callManager.fetchIceServers()
    // A call ended during the fetch is not joined.
    if (callManager.callState.value == CallState.IDLE) return
    val auth = FirebaseAuth.getInstance()
    if (auth.currentUser == null) {
        // Joining happens later in the listener, after this function has returned.
        auth.signInAnonymously().addOnCompleteListener(SignInCompleteListener(callManager, callId, isCaller))
    } else {
        callManager.joinCall(callId, isCaller)
    }
}

/**
 * CallActivity's start of a call on CallManager's scope: TURN servers, Firebase sign-in, then
 * joining the call as caller or callee.
 */
class StartCallTask(
    private val callManager: CallManager,
    private val callId: String,
    private val isCaller: Boolean,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        signInOrConnect(callManager, callId, isCaller)
    }
}

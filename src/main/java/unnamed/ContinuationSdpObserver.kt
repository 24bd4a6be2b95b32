/*
 * Bridges WebRTC's callback-style SdpObserver to a suspended coroutine: the waiting code passes
 * its CancellableContinuation in, and the callback that fires resumes it once.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a suspended create or set step of the SDP handshake. A created description (or null when
 * creating failed) resumes a create; a set resumes with Unit, or throws when it failed.
 */
@Suppress("UNCHECKED_CAST")
class ContinuationSdpObserver(private val cont: CancellableContinuation<*>) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription?) {
        // Resuming a continuation twice or after cancellation throws, so each callback checks
        // isActive first and a late callback is dropped.
        if (cont.isActive) (cont as CancellableContinuation<SessionDescription?>).resume(sdp)
    }

    override fun onSetSuccess() {
        if (cont.isActive) (cont as CancellableContinuation<Unit>).resume(Unit)
    }

    override fun onCreateFailure(error: String?) {
        Log.e("CallyCallManager", "  [SDP] -> Create failed: $error")
        // Failure is reported as null, not an exception, so callers of a create must check the
        // result for null.
        if (cont.isActive) (cont as CancellableContinuation<SessionDescription?>).resume(null)
    }

    override fun onSetFailure(error: String?) {
        Log.e("CallyCallManager", "  [SDP] -> Set failed: $error")
        if (cont.isActive) cont.resumeWithException(IllegalStateException(error))
    }
}

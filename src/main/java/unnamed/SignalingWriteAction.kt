/*
 * Each instance captures one reference and one value, and every invoke writes that same value
 * again.
 */
package unnamed

import com.google.firebase.database.DatabaseReference

/**
 * One signalling write (offer, answer, sdp or status) for CallManager.ensureAuthenticated. A null
 * reference (no call node yet) writes nothing.
 */
class SignalingWriteAction(private val ref: DatabaseReference?, private val value: Any) : () -> Unit {
    override fun invoke() {
        ref?.setValue(value)
    }
}

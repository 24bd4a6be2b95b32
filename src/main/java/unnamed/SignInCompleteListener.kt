/*
 * Acts on a finished Firebase sign-in task: success joins callId in the stored isCaller role,
 * while failure logs the task's exception message, which prints as null when there is none, and
 * then ends the call without joining.
 */
package unnamed

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

/**
 * Joins the call once the anonymous Firebase sign-in that signalling needs has finished; a failed
 * sign-in ends the call.
 */
class SignInCompleteListener(
    private val callManager: CallManager,
    private val callId: String,
    private val isCaller: Boolean
) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            callManager.joinCall(callId, isCaller)
        } else {
            Log.e("CallyCallManager", "  [Auth] -> Firebase Auth Failed: ${task.exception?.message}")
            callManager.endCall()
        }
    }
}

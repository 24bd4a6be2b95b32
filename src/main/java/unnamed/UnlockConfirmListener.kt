/*
 * Dialog click listener that ignores which dialog and button fired it and calls the suspending
 * unlockGate with the gate and peer it was built with. The coroutine runs in CallActivity's
 * lifecycleScope, so it is cancelled if that activity is destroyed before the unlock finishes.
 */
package unnamed

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.lordadex.intercom.CallActivity
import kotlinx.coroutines.launch

/**
 * "Unlock Gate" of CallActivity.showUnlockConfirmation: unlocks the gate for the target peer on
 * the call screen's scope.
 */
class UnlockConfirmListener(
    private val activity: CallActivity,
    private val targetPeerId: String,
    private val gateId: String,
    private val gateName: String,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.lifecycleScope.launch {
            unlockGate(activity, gateId, targetPeerId, gateName)
        }
    }
}

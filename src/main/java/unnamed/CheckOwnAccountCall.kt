package unnamed

import android.widget.Toast
import com.lordadex.intercom.CallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

private suspend fun checkOwnAccountCall(checkOwn: Boolean, activity: CallActivity) {
    val account = withContext(Dispatchers.IO) {
        loadUserAccount(activity)
    }
    // Compares IDs ignoring case, outer spaces and a leading "cally_" or "cally-"; " Cally_Ab "
    // matches "ab". An empty caller ID never matches.
    val isCalledSelf = account != null
            && (checkOwn
            && activity.callerPeerId.isNotEmpty()
            && account.peerId.trim().lowercase().removePrefix("cally_").removePrefix("cally-")
            == activity.callerPeerId.trim().lowercase().removePrefix("cally_").removePrefix("cally-"))
    if (isCalledSelf) {
        Toast.makeText(activity, "Cannot call your own account", Toast.LENGTH_LONG).show()
        activity.finish()
    }
}

/**
 * CallActivity's check, launched with the call's direction: an outgoing call to the signed-in
 * account itself is refused.
 */
class CallDirectionTask(
    private val checkOwn: Boolean,
    private val activity: CallActivity,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        checkOwnAccountCall(checkOwn, activity)
    }
}

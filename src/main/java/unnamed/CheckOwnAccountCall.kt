package unnamed

import android.widget.Toast
import com.lordadex.intercom.CallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun checkOwnAccountCall(checkOwn: Boolean, activity: CallActivity) {
    val account = withContext(Dispatchers.IO) {
        loadUserAccount2(activity)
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

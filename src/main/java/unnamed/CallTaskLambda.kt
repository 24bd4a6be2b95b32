/*
 * Runs one of three suspend database tasks behind a single suspend lambda that takes a
 * CoroutineScope, picked by the mode byte fixed at construction. The target is cast to the type
 * the chosen mode expects, so a target of the wrong type fails with ClassCastException only when
 * the lambda is invoked. Mode 0 logs the user out and returns Unit, mode 1 returns a call history
 * list, and any other mode returns a contact name or null.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import android.util.Log

import com.lordadex.intercom.IncomingCallActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.FcmUnbindRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class CallTaskLambda(

    private val target: Any,

    private val mode: Byte,

) : suspend (CoroutineScope) -> Any? {

    /**
     * The suspend-lambda shape of the Java callers; the continuation is not kept.
     */
    constructor(target: Any, continuation: Continuation<*>?, mode: Byte) : this(target, mode)

    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        // The mode is widened to Int before the match, so 1 selects the call history and every
        // value except 0 and 1 falls to the contact lookup.
        return when (mode.toInt()) {
            0 -> logout(target as DashboardFragment)
            1 -> loadCallHistory(target as CallLogFragment)
            else -> findContactName(target as IncomingCallActivity)
        }
    }

    // Unbinds the FCM token on the server when possible, then wipes local data.
    private suspend fun logout(fragment: DashboardFragment) {
        val account = fragment.database.scannerDao().getUserAccount()
        // The server unbind is attempted only for a stored account whose peerId is non-empty;
        // otherwise logout goes straight to clearing local data.
        if (account != null && account.peerId.length > 0) {
            try {
                val androidId = Settings.Secure.getString(
                    fragment.requireContext().contentResolver,
                    "android_id"
                ) ?: ""
                val request = FcmUnbindRequest(peerId = account.peerId, deviceId = androidId)
                ApiClient.apiService.unbindFcmToken(request)
            } catch (e: Exception) {
                // Any exception from the unbind is logged and swallowed so that the local wipe
                // below still runs.
                Log.e(fragment.tag, "Error unbinding FCM token on logout", e)
            }
        }
        // The account must be read before this line, because clearing all tables removes the
        // peerId the unbind needs.
        fragment.database.clearAllTables()
        // apply writes the cleared preferences asynchronously.
        fragment.requireContext().getSharedPreferences("cally360_secure_prefs", Context.MODE_PRIVATE).edit().clear().apply()
    }

    private suspend fun loadCallHistory(fragment: CallLogFragment): List<*> {
        val dao = AppDatabase.getDatabase(fragment.requireContext()).scannerDao()
        // Only the exact string "all" returns the full history; any other filter is passed
        // unchanged to the direction query.
        return if (fragment.callFilter == "all") {
            dao.getCallHistory()
        } else {
            dao.getCallHistoryByDirection(fragment.callFilter)
        }
    }

    // Looks the caller up by id first, then by mobile number.
    private suspend fun findContactName(activity: IncomingCallActivity): String? {
        // An empty peerId skips the id query and leaves the name null, so the mobile lookup
        // decides the result.
        val name = if (activity.callerPeerId.length <= 0) {
            null
        } else {
            // The peerId is trimmed before the query, so surrounding spaces do not prevent a
            // match.
            AppDatabase.getDatabase(activity).scannerDao().getContactName(activity.callerPeerId.trim())
        }
        if (name != null) {
            return name
        }
        if (activity.callerPhone.length <= 0) {
            return null
        }
        return AppDatabase.getDatabase(activity).scannerDao().getContactNameByMobile(activity.callerPhone.trim())
    }
}

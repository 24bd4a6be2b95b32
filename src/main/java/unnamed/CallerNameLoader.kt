/*
 * A coroutine body for CallActivity that asks the contact DAO for a name in two steps and returns
 * the first hit.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The saved contact's name for the other party of the call: looked up by peer id, then by phone.
 * Null when neither is saved.
 */
class CallerNameLoader(private val activity: CallActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        val dao = AppDatabase.getDatabase(activity).scannerDao()
        val peerId = activity.callerPeerId.trim()
        // A blank peer id skips the first query rather than searching for an empty id.
        val name = if (peerId.isNotEmpty()) dao.getContactName(peerId) else null
        if (name != null) return name
        val phone = activity.callerPhone.trim()
        // The phone is only trimmed, not reduced to digits as in CallHistoryTask's lookup keys.
        return if (phone.isNotEmpty()) dao.getContactNameByMobile(phone) else null
    }
}

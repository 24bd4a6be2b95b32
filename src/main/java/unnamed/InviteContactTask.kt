package unnamed

import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.Contact
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * CallActivity's name for AppCoroutineTask kind 1: an invited contact still "Connecting..." after
 * 30 s is marked missed and removed from the call.
 */
class InviteContactTask(
    activity: CallActivity,
    contact: Contact,
    callId: String,
    continuation: Continuation<*>?,
    kind: Byte
) : suspend (CoroutineScope) -> Unit {
    private val task = AppCoroutineTask(activity, contact, callId, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) = task.invoke(scope)
}

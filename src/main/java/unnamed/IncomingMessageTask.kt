package unnamed

import com.lordadex.intercom.ChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A chat message that came over the call's DataChannel, already decrypted: stored through
 * saveVisitorMessage.
 */
class IncomingMessageTask(
    private val messageUuid: String,
    private val senderId: String,
    private val activity: ChatActivity,
    private val text: String,
    private val timestamp: Long,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveVisitorMessage(messageUuid, senderId, activity, text, timestamp)
    }
}

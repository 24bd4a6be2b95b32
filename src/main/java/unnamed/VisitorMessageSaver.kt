package unnamed

import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.database.VisitorMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The P2P DataChannel's received chat message (DispatchFunction), saved by saveVisitorMessage. */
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

suspend fun saveVisitorMessage(
    messageUuid: String,
    senderId: String,
    activity: ChatActivity,
    text: String,
    timestamp: Long,
) {
    val scannerDao = activity.getDatabase().scannerDao()
    scannerDao.insertOrUpdateMessage(
        VisitorMessage(
            messageUuid,
            if (senderId != activity.messageText) activity.peerId else activity.messageText,
            if (senderId != activity.messageText) activity.peerId else activity.messageText,
            if (senderId != activity.messageText) activity.peerName else activity.lastSentText,
            activity.messageText,
            text,
            timestamp = timestamp,
            isIncoming = senderId != activity.messageText,
            isRead = true,
            status = "delivered"
        )
    )
}

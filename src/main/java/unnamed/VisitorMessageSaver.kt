package unnamed

import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.database.VisitorMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The P2P DataChannel's received chat message (DispatchFunction), saved by saveVisitorMessage. */
class IncomingMessageTask(
    private val visitorId: String,
    private val peerId: String,
    private val activity: ChatActivity,
    private val messageText: String,
    private val timestamp: Long,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveVisitorMessage(visitorId, peerId, activity, messageText, timestamp)
    }
}

suspend fun saveVisitorMessage(
    visitorId: String,
    peerId: String,
    activity: ChatActivity,
    messageText: String,
    timestamp: Long,
) {
    val scannerDao = activity.getDatabase().scannerDao()
    scannerDao.insertOrUpdateMessage(
        VisitorMessage(
            visitorId,
            if (peerId != activity.messageText) activity.peerId else activity.messageText,
            if (peerId != activity.messageText) activity.peerId else activity.messageText,
            if (peerId != activity.messageText) activity.peerName else activity.lastSentText,
            activity.messageText,
            messageText,
            timestamp = timestamp,
            isIncoming = peerId != activity.messageText,
            isRead = true,
            status = "delivered"
        )
    )
}

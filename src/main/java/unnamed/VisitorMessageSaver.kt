/*
 * Stores one chat message in the local database through the scanner DAO's insertOrUpdateMessage.
 * IncomingMessageTask holds a message's id, sender, text and timestamp, and its coroutine body
 * hands them to saveVisitorMessage together with the chat activity.
 */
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
    // Whether senderId differs from ownPeerId decides every sender-dependent field: an incoming
    // message takes the chat peer's id and name, while our own message takes ownPeerId and ownName
    // with isIncoming false. Both kinds are stored as read and delivered.
    scannerDao.insertOrUpdateMessage(
        VisitorMessage(
            messageUuid,
            if (senderId != activity.ownPeerId) activity.peerId else activity.ownPeerId,
            if (senderId != activity.ownPeerId) activity.peerId else activity.ownPeerId,
            if (senderId != activity.ownPeerId) activity.peerName else activity.ownName,
            activity.ownPeerId,
            text,
            timestamp = timestamp,
            isIncoming = senderId != activity.ownPeerId,
            isRead = true,
            status = "delivered"
        )
    )
}

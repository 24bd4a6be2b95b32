package unnamed

import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.database.VisitorMessage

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

/*
 * Stores one incoming chat message in the local database as a delivered, incoming VisitorMessage
 * when invoked as a coroutine block. Any exception from the write is logged and swallowed, so a
 * failed save never reaches the caller.
 */
package unnamed

import android.util.Log
import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.VisitorMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ChatMessageSaver(private val database: AppDatabase, private val messageUuid: String, private val senderPeerId: String, private val senderName: String, private val receiverPeerId: String, private val messageText: String, private val timestamp: Long, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The message is marked read only when ChatActivity.currentChatPeerId equals the
            // sender. If a chat with someone else is open, or none is open, it is stored unread.
            database.scannerDao().insertOrUpdateMessage(
                VisitorMessage(
                    messageUuid,
                    senderPeerId,
                    senderPeerId,
                    senderName,
                    receiverPeerId,
                    messageText,
                    timestamp = timestamp,
                    isIncoming = true,
                    isRead = ChatActivity.currentChatPeerId == senderPeerId,
                    status = "delivered"
                )
            )
        } catch (e: Exception) {
            Log.e("MyFirebaseMessagingService", "Error saving incoming chat message", e)
        }
    }
}

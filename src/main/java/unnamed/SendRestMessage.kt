package unnamed

import android.util.Log
import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.database.VisitorMessage
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.SendMessageRequest
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** ChatButtonListener's send: saves the message, then sends it over REST (sendRestMessage). */
class SendRestMessage(
    private val activity: ChatActivity,
    private val dbMessage: VisitorMessage,
    private val sentOverP2p: Ref.BooleanRef,
    private val encryptedText: String,
    private val messageUuid: String,
    private val timestamp: Long,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendRestMessage(activity, dbMessage, sentOverP2p, encryptedText, messageUuid, timestamp)
    }
}

private suspend fun sendRestMessage(
    activity: ChatActivity,
    dbMessage: VisitorMessage,
    sentOverP2p: Ref.BooleanRef,
    encryptedText: String,
    messageUuid: String,
    timestamp: Long
) {
    // Save locally before sending
    activity.database.scannerDao().insertOrUpdateMessage(dbMessage)
    
    // Messages already marked sent are still saved locally but not sent again.
    if (sentOverP2p.element) return
    
    // Send via REST
    try {
        val request = SendMessageRequest(
            targetPeerId = activity.peerId,
            messageText = encryptedText,
            messageUuid = messageUuid,
            timestamp = timestamp
        )
        val response = ApiClient.INSTANCE.apiService.sendRestMessage(request)
        // Both an HTTP success and success == true in the body are required; a missing body counts
        // as failed.
        if (response.isSuccessful && response.body()?.success == true) {
            activity.database.scannerDao().updateMessageStatus(messageUuid, "sent")
        } else {
            activity.database.scannerDao().updateMessageStatus(messageUuid, "failed")
        }
    } catch (e: Exception) {
        Log.e("ChatActivity", "REST message transport failed", e)
        activity.database.scannerDao().updateMessageStatus(messageUuid, "failed")
    }
}

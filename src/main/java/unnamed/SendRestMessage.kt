package unnamed

import android.util.Log
import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.database.VisitorMessage
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.SendMessageRequest

private suspend fun sendRestMessage(
    activity: ChatActivity,
    dbMessage: VisitorMessage,
    transport: CallState2,
    targetPeerId: String,
    messageText: String,
    timestamp: Long
) {
    // Save locally before sending
    activity.database.scannerDao().insertOrUpdateMessage(dbMessage)
    
    // Messages already marked sent are still saved locally but not sent again.
    if (transport.isSent) return
    
    // Send via REST
    try {
        val request = SendMessageRequest(
            senderPeerId = activity.peerId,
            recipientPeerId = targetPeerId,
            messageId = messageText,
            timestamp = timestamp
        )
        val response = ApiClient.apiService.sendRestMessage(request)
        // Both an HTTP success and success == true in the body are required; a missing body counts
        // as failed.
        if (response.isSuccessful && response.body()?.success == true) {
            activity.database.scannerDao().updateMessageStatus(messageText, "sent")
        } else {
            activity.database.scannerDao().updateMessageStatus(messageText, "failed")
        }
    } catch (e: Exception) {
        Log.e("ChatActivity", "REST message transport failed", e)
        activity.database.scannerDao().updateMessageStatus(messageText, "failed")
    }
}

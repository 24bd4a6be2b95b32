/*
 * A coroutine body run when a chat call button is pressed. It reads the signed-in account on IO,
 * asks the API to start the call, and starts the prepared intent only on success. TURN servers
 * from the response are handed to the shared CallManager before the call screen opens. Every
 * failure ends in a toast instead of an exception.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.lordadex.intercom.ChatActivity
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import java.util.UUID

/**
 * The chat screen's call buttons (ChatButtonListener): the call is placed as the other outgoing
 * paths place theirs, initiate_guest_call for the chat's peer as the signed-in account first, then
 * the call screen the button set up, with the call's uuid.
 */
class ChatCallTask(private val activity: ChatActivity, private val intent: Intent, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // With no signed-in account the task stops here, with no toast and no call.
            val account = withContext(Dispatchers.IO) { activity.database.scannerDao().getUserAccount() } ?: return
            val request = CallRequest(
                targetPeerId = activity.peerId,
                guestName = account.name,
                guestPeerId = account.peerId,
                callType = intent.getStringExtra("CALL_TYPE") ?: "audio"
            )
            val response = ApiClient.apiService.initiateCall(request)
            val body = response.body()
            // Both HTTP success and the body's own success flag are needed; a 200 with success
            // false is shown as a failure.
            if (response.isSuccessful && body?.success == true) {
                body.data?.iceServers?.let { CallManager.getInstance(activity).applyTurnServers(it) }
                // When the server returns no uuid, a random one is used, so the call screen always
                // gets one.
                intent.putExtra("CALL_UUID", body.data?.callUuid ?: UUID.randomUUID().toString())
                activity.startActivity(intent)
            } else {
                // Falls back to the status code: a 500 with no body message shows "Intercom call
                // failed (500)".
                Toast.makeText(activity, body?.message ?: "Intercom call failed (${response.code()})", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "Intercom Error: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

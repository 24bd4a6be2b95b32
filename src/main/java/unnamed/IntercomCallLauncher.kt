/*
 * Starts outgoing intercom calls and sends chat messages from fragment screens, reporting each
 * outcome with a toast. A call loads the user's account on the IO dispatcher, posts a CallRequest
 * through ApiClient, passes any returned ICE servers to CallManager, then opens CallActivity with
 * the call details as extras. A message loads the account, posts a MessageRequest, runs
 * SaveContactAction on IO, then dismisses the dialog and reloads the messages. The class is also a
 * suspend lambda whose invoke runs the send stored by the secondary constructor.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.CallRequest
import com.lordadex.intercom.network.MessageRequest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Built with no arguments, invoke does nothing; only the five-argument constructor gives it a send
 * to run.
 */
class IntercomCallLauncher() : suspend (CoroutineScope) -> Unit {

    /** Set by the send-message constructor; the launch runs it. */
    private var pendingSend: (suspend () -> Unit)? = null

    /** The Messages tab's send (SendMessageClickListener): sendMessage with these values. */
    constructor(recipient: String, body: String, dialog: Dialog, fragment: ChatFragment, continuation: Continuation<*>?) : this() {
        pendingSend = { sendMessage(fragment, recipient, body, dialog) }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        pendingSend?.invoke()
    }

    suspend fun startCallFromContacts(
        fragment: ContactsFragment,
        name: String,
        peerId: String,
        callType: String,
        purpose: String,
        phone: String
    ) {
        // The connecting toast names the contact, and ContactsLoadTask supplies the account.
        initiateIntercomCall(fragment, "Calling $name...", peerId, phone, name, callType, purpose) {
            ContactsLoadTask(fragment).userAccount()
        }
    }

    suspend fun startCallFromCallLog(
        fragment: CallLogFragment,
        callerId: String,
        callType: String,
        purpose: String,
        callerName: String,
        callerPhone: String
    ) {
        // Here the toast shows the caller id, and CallHistoryTask supplies the account.
        initiateIntercomCall(fragment, "Connecting Intercom: $callerId...", callerId, callerPhone, callerName, callType, purpose) {
            CallHistoryTask(fragment).userAccount()
        }
    }

    private suspend fun initiateIntercomCall(
        fragment: Fragment,
        connectingText: String,
        recipientId: String,
        recipientPhone: String,
        recipientName: String,
        callType: String,
        purpose: String,
        loadUserAccount: suspend () -> UserAccount?
    ) {
        try {
            // A null account returns with no toast and no request; any exception from loading, the
            // request or starting the activity ends in the long error toast.
            val userAccount = withContext(Dispatchers.IO) { loadUserAccount() } ?: return
            executeCallRequest(fragment, connectingText, userAccount, recipientId, recipientPhone, recipientName, callType, purpose)
        } catch (e: Exception) {
            Toast.makeText(fragment.context, "Intercom Error: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private suspend fun executeCallRequest(
        fragment: Fragment,
        connectingText: String,
        userAccount: UserAccount,
        recipientId: String,
        recipientPhone: String,
        recipientName: String,
        callType: String,
        purpose: String
    ) {
        Toast.makeText(
            fragment.context,
            connectingText,
            Toast.LENGTH_SHORT
        ).show()

        val callerName = userAccount.name
        val callerPeerId = userAccount.peerId
        // The fallback applies only to the request; the CALL_PURPOSE extra still gets the raw,
        // possibly empty, purpose.
        val finalPurpose = purpose.ifEmpty { "Intercom Call" }

        val request = CallRequest(
            targetPeerId = recipientId,
            guestName = callerName,
            guestPeerId = callerPeerId,
            callType = callType,
            purpose = finalPurpose
        )

        val response = ApiClient.INSTANCE.apiService.initiateCall(request)

        // Both an HTTP 2xx and success == true in the body are needed; a 2xx with success false
        // goes to the error branch.
        if (response.isSuccessful && response.body()?.success == true) {
            val body = response.body()!!
            // Without a server UUID, a random one made on the device identifies the call.
            val callUuid = body.data?.callUuid ?: UUID.randomUUID().toString()

            // CallManager gets servers only when the response carries them.
            body.data?.iceServers?.let { servers ->
                val callManager = CallManager.getInstance(fragment.requireContext())
                callManager.applyTurnServers(servers)
            }

            val intent = Intent(fragment.requireContext(), CallActivity::class.java).apply {
                putExtra("CALL_UUID", callUuid)
                // An empty name falls back to the peer id, so an empty name with id "42" shows
                // "42".
                putExtra("CALLER_NAME", if (recipientName.isNotEmpty()) recipientName else recipientId)
                putExtra("CALLER_PEER_ID", recipientId)
                putExtra("CALLER_PHONE", recipientPhone)
                putExtra("CALL_PURPOSE", purpose)
                putExtra("CALL_TYPE", callType)
                putExtra("IS_OUTGOING", true)
                // Assigning flags replaces any set before rather than adding to them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            fragment.startActivity(intent)
        } else {
            // A 2xx with success false shows the body's message; on an HTTP error such as 500
            // Retrofit gives no body, so the text is "Intercom call failed (500)".
            val errorMsg = response.body()?.message ?: "Intercom call failed (${response.code()})"
            Toast.makeText(fragment.context, errorMsg, Toast.LENGTH_LONG).show()
        }
    }

    suspend fun sendMessage(
        fragment: ChatFragment,
        recipientId: String,
        messageText: String,
        dialog: Dialog
    ) {
        try {
            val userAccount = withContext(Dispatchers.IO) {
                MessagesTabTask(fragment, 0).run() as UserAccount?
            }
            // A null account still lets the message go out, with "me" as the sender id.
            val senderPeerId = userAccount?.peerId ?: "me"

            val msgRequest = MessageRequest(
                senderPeerId = senderPeerId,
                receiverPeerId = recipientId,
                content = messageText,
                messageType = "text"
            )
            // The response is not checked, so any returned result counts as sent; only a thrown
            // exception reaches the error toast.
            ApiClient.INSTANCE.apiService.sendMessage(msgRequest)

            withContext(Dispatchers.IO) {
                // Runs only after the API send returns, with kind 3, the possibly null account and
                // both peer ids.
                SaveContactAction(3, fragment, userAccount, recipientId, senderPeerId, messageText).run()
            }
            // The dialog closes and the list reloads only when both steps above finished without
            // throwing.
            dialog.dismiss()
            fragment.loadMessages()
            Toast.makeText(fragment.context, "Message sent successfully!", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(fragment.context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * The purpose dialogs' call (ClickActionListener): kind 0 from the Contacts tab
 * (startCallFromContacts), any other kind from the History tab (startCallFromCallLog). The five
 * strings are passed on in order.
 */
class PurposeTask(
    private val fragment: Fragment,
    private val first: String,
    private val second: String,
    private val third: String,
    private val fourth: String,
    private val fifth: String,
    continuation: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    /**
     * The cast must match kind: kind 0 with a fragment that is not a ContactsFragment, or any
     * other kind with one that is not a CallLogFragment, throws ClassCastException here, outside
     * the launcher's catch.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> IntercomCallLauncher().startCallFromContacts(fragment as ContactsFragment, first, second, third, fourth, fifth)
            else -> IntercomCallLauncher().startCallFromCallLog(fragment as CallLogFragment, first, second, third, fourth, fifth)
        }
    }
}

/*
 * Runs one of three Android tasks as a coroutine body, chosen by the kind byte given at
 * construction. Kind 0 shows the Credential Manager sign-in and, for a Google ID token, hands that
 * token to the auth activity. Kind 1 waits thirty seconds, and if the invited contact is still
 * connecting, marks the invitation missed and drops the participant from the call. Kind 5 posts
 * the FCM token and peer id to the API service and only logs failures.
 */
package unnamed

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.lifecycleScope
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.R
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.FcmSyncRequest
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Kind selects the task and receiver, arg1 and arg2 are cast to that task's types, so a mismatched
 * combination throws ClassCastException in invoke; a kind other than 0, 1 and 5 does nothing.
 */
class AppCoroutineTask(
    val receiver: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    constructor(arg1: Any?, arg2: Any?, kind: Byte) : this(null, arg1, arg2, kind)

    // The launched form, with the continuation slot of its callers.
    constructor(receiver: Any?, arg1: Any?, arg2: Any?, continuation: Continuation<*>?, kind: Byte) : this(receiver, arg1, arg2, kind)

    // The kind chosen at construction decides which task runs.
    override suspend fun invoke(scope: CoroutineScope): Unit = when (kind.toInt()) {
        // Kind 0 expects the credential manager as receiver, the auth activity as arg1 and the
        // request as arg2.
        0 -> signIn(
            receiver as CredentialManager,
            arg1 as AuthActivity,
            arg2 as GetCredentialRequest,
        )
        1 -> removeStaleParticipant(
            receiver as CallActivity,
            arg1 as Contact,
            arg2 as String,
        )
        5 -> syncFcmToken(
            receiver as String,
            arg1 as String?,
            arg2 as MainActivity,
        )
        else -> Unit
    }

    private suspend fun syncFcmToken(
        token: String,
        uid: String?,
        activity: MainActivity,
    ) {
        try {
            // A null uid makes the !! throw a NullPointerException, which the catch below turns
            // into a log entry like any failure of the API call.
            val request = FcmSyncRequest(peerId = uid!!, fcmToken = token)
            ApiClient.apiService.syncFcmToken(request)
        } catch (e: Exception) {
            Log.e(activity.logTag, "Error syncing FCM token", e)
        }
    }

    private suspend fun signIn(
        manager: CredentialManager,
        activity: AuthActivity,
        request: GetCredentialRequest,
    ) {
        try {
            // The call suspends until the user picks a credential or dismisses the sheet. A
            // dismissal or an error throws into the catch.
            val response = manager.getCredential(activity, request)
            val credential = response.credential
            // Only a Google ID token credential starts the token exchange; any other type returns silently
            // with the progress bar still hidden.
            if (credential is GoogleIdTokenCredential) {
                val token = credential.idToken
                // If the layout has no such view, the !! throws, and the catch shows the failure
                // toast.
                val progress = activity.findViewById<ProgressBar>(R.id.authProgress)!!
                progress.visibility = View.VISIBLE
                // The exchange runs in the activity's lifecycle scope, so it is tied to the
                // activity and not to this task.
                activity.lifecycleScope.launch {
                    activity.googleSignIn(token, progress)
                }
            }
        } catch (e: Exception) {
            Log.e(activity.logTag, "Credential Manager error: ${e.message}", e)
            // A message such as "User cancelled" contains "cancel" and gives "Sign-in cancelled".
            // A null message fails the check and shows the failure text.
            Toast.makeText(
                activity,
                if (e.message?.contains("cancel", ignoreCase = true) == true) {
                    "Sign-in cancelled"
                } else {
                    "Google Sign-In failed: ${e.localizedMessage}"
                },
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    private suspend fun removeStaleParticipant(
        activity: CallActivity,
        contact: Contact,
        callId: String,
    ) {
        delay(30000L)
        val entry = activity.participantAdapter?.getStatus(contact.peerId)
        // Only this exact status string counts. A null adapter or any other status leaves the
        // participant in place.
        val stillConnecting = entry == "Connecting..."
        if (!stillConnecting) return
        Log.w(
            activity.TAG,
            "Invitation to ${contact.peerId} timed out after 30s. Removing stale participant.",
        )
        // An empty call id skips only the database write, and the peer connection is still closed
        // and the participant removed.
        if (callId.isNotEmpty()) {
            // The write sets calls/<callId>/invited_contacts/<peerId>/status to "missed" and is
            // not awaited.
            FirebaseDatabase
                .getInstance("https://sample-project-rtdb.example")
                .reference
                .child("calls")
                .child(callId)
                .child("invited_contacts")
                .child(contact.peerId)
                .child("status")
                .setValue("missed")
        }
        activity.callManager.closePeerConnection(contact.peerId)
        activity.participantAdapter?.removeParticipant(contact.peerId)
    }
}

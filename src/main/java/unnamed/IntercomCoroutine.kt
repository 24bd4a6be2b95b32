/*
 * Runs three network and database tasks for the app's screens: Google sign-in, filling a
 * group-call contact picker, and sending a group-call invite. Each does its blocking work on
 * Dispatchers.IO through withContext, then returns to the caller's context for UI steps such as
 * toasts, activity starts and adapter updates. Sign-in turns the server reply into a UserAccount,
 * stores it, then routes to password setup or the main screen. IntercomCoroutine chooses between
 * the other two tasks by the runtime type of its target.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.GoogleAuthRequest
import com.lordadex.intercom.network.GroupCallInviteRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Exchanges the Google ID token for an app session; the progress bar is hidden in finally, so it
 * disappears after success, a rejected reply and an exception alike.
 */
suspend fun AuthActivity.googleSignIn(
    idToken: String,
    progressBar: ProgressBar
) {
    val logTag = this.logTag

    try {
        val request =
            GoogleAuthRequest(
                credential = idToken
            )
        val response = withContext(
            Dispatchers.IO
        ) {
            return@withContext ApiClient.INSTANCE.apiService.googleAuth(request)
        }

        val loginResponse = response.body()
        // A reply fails when the HTTP status is not successful, the body is missing or success is
        // false. The message comes from the body on a successful status; otherwise it is the error
        // body's JSON "message", falling back to the HTTP code when that body is absent or not
        // JSON.
        if (!response.isSuccessful || loginResponse == null || !loginResponse.success) {
            val message = if (response.isSuccessful) {
                response.body()?.message ?: "Google Auth Failed: Server returned success=false"
            } else {
                try {
                    JSONObject(response.errorBody()?.string()!!).getString("message")
                } catch (e: Exception) {
                    "Google Auth Failed: HTTP ${response.code()}"
                }
            }
            Log.e(logTag, "Google Auth unsuccessful: $message")
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            return
        }

        // Token, user and the password-setup flag may sit at top level or under data, and top
        // level wins. A missing token becomes empty, and a missing user throws into the catch
        // below.
        val token = loginResponse.token ?: loginResponse.data?.token ?: ""
        val user = loginResponse.user ?: loginResponse.data?.user
            ?: throw Exception("User data missing from response")
        val needsPasswordSetup =
            loginResponse.needsPasswordSetup ?: loginResponse.data?.needsPasswordSetup ?: false

        // peerId takes the server's intercomId. isVerified is true only when
        // the value is exactly 1. features is saved as a JSON string, so no features gives "{}".
        val account = UserAccount(
            serverUserId = user.id ?: 0,
            name = user.name ?: "Unknown User",
            email = "",
            peerId = user.intercomId ?: "",
            token = token,
            plan = user.plan ?: "free",
            planName = user.planName ?: "Free Explorer",
            baseQuota = user.baseQuota ?: 0,
            usedQuota = 0,
            walletMinutes = user.walletMinutes ?: 0,
            isVerified = user.isVerified == 1,
            needsPasswordSetup = needsPasswordSetup,
            features = Gson().toJson(user.features ?: emptyMap<String, Boolean>())
        )
        withContext(
            Dispatchers.IO
        ) { saveUserAccount(account) }

        // An account that still needs a password stays on this screen for setup; otherwise
        // MainActivity starts and this activity finishes.
        if (account.needsPasswordSetup) {
            runOnUiThread { showSetPasswordView() }
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    } catch (e: Exception) {
        // Reached by network failures, the missing-user case and errors while saving the account.
        Log.e(logTag, "Google Auth network error", e)
        Toast.makeText(this, "Error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    } finally {
        progressBar.visibility = View.GONE
    }
}
/**
 * Fills the picker with saved contacts minus the signed-in user and the current caller. Peer IDs
 * are compared after trimming, lowercasing and removing a leading cally_ or cally- prefix, so
 * "Cally_Abc" and "abc" match.
 */
suspend fun CallActivity.loadCallContacts(adapterRef: Ref.ObjectRef<Any?>) {

    val account = withContext(
        Dispatchers.IO
    ) { loadUserAccount(this@loadCallContacts) }
    // With no stored account selfId is empty, so on that test only contacts whose normalized peer
    // ID is empty are dropped.
    val selfId = account?.peerId?.trim()?.lowercase()?.removePrefix("cally_")?.removePrefix("cally-") ?: ""

    val callerPeerId = this.callerPeerId.trim().lowercase().removePrefix("cally_").removePrefix("cally-")

    val allContacts = withContext(
        Dispatchers.IO
    ) { SavedContactsLoader(this@loadCallContacts).load() as List<Contact> }

    val filteredContacts: MutableList<Contact> = ArrayList<Contact>()
    for (contact in allContacts) {
        val contactPeerId = contact.peerId.trim().lowercase().removePrefix("cally_").removePrefix("cally-")
        if (contactPeerId != selfId && contactPeerId != callerPeerId) {
            filteredContacts.add(contact)
        }
    }

    (adapterRef.element as SelectableContactAdapter?)?.set(filteredContacts)
}
/**
 * Invites the selected peers to a video group call with this user as host, then opens CallActivity
 * as the outgoing side.
 */
suspend fun ContactsFragment.startGroupCall(
    callId: String,
    selectedIds: ArrayList<String>,
    dialog: BottomSheetDialog
) {
    try {
        // Host details for the invite
        val account = withContext(
            Dispatchers.IO
        ) { getDatabase().scannerDao().getUserAccount() }
        // Without a stored account the invite still goes out, with a default host name and an
        // empty peer ID.
        val hostName = account?.name ?: "Intercom Host"
        val hostPeerId = account?.peerId ?: ""

        val req = GroupCallInviteRequest(
            groupCallUuid = callId,
            targetPeerIds = selectedIds,
            guestName = hostName,
            guestPeerId = hostPeerId,
            callType = "video",
            purpose = "Group Intercom Call"
        )
        // Only a thrown exception stops the flow here; the returned response is not inspected
        // before the call screen opens.
        ApiClient.INSTANCE.apiService.initiateGroupCall(req)

        val intent = Intent(requireContext(), CallActivity::class.java)
        intent.putExtra("CALL_UUID", callId)
        // Three selected IDs give "Group Call (3 participants)".
        intent.putExtra("CALLER_NAME", "Group Call (${selectedIds.size} participants)")
        intent.putExtra("CALL_PURPOSE", "Group Intercom Call")
        intent.putExtra("CALL_TYPE", "video")
        intent.putExtra("IS_OUTGOING", true)
        startActivity(intent)
        // Dismissed only after the call screen starts, so on any error the picker stays open under
        // the toast.
        dialog.dismiss()
    } catch (e: Exception) {
        Toast.makeText(context, "Error starting group call: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}

/**
 * The launchable form of the two tasks above, as CallControlClickListener (load the group-call
 * picker's contacts) and ActionClickListener (start a group call from the contacts tab) build it.
 */
class IntercomCoroutine private constructor(
    private val callId: String?,
    private val selectedIds: ArrayList<String>?,
    private val target: Any,
    private val holderOrDialog: Any,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Contact-loading form: callId and selectedIds stay null, and invoke never reads them for a
     * CallActivity target.
     */
    constructor(activity: CallActivity, adapterRef: Ref.ObjectRef<Any?>, continuation: Continuation<*>?) :
        this(null, null, activity, adapterRef)

    constructor(callId: String, selectedIds: ArrayList<String>, fragment: ContactsFragment, dialog: BottomSheetDialog, continuation: Continuation<*>?) :
        this(callId, selectedIds, fragment, dialog)

    /**
     * A CallActivity target loads contacts; any other target is cast to ContactsFragment and needs
     * non-null callId and selectedIds, which the second constructor always supplies.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (target is CallActivity) {
            target.loadCallContacts(holderOrDialog as Ref.ObjectRef<Any?>)
        } else {
            (target as ContactsFragment).startGroupCall(callId!!, selectedIds!!, holderOrDialog as BottomSheetDialog)
        }
    }
}

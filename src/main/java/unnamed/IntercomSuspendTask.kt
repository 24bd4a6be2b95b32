/*
 * Runs one of five background jobs of the intercom app, chosen by the integer type: setting the
 * first password, checking which gates can be unlocked from a call, filling the dashboard, placing
 * an audio call to a chat peer, and sending a new FCM token to the server. The class is a suspend
 * function of CoroutineScope, so an instance is the block a caller launches; invoke goes straight
 * to execute, which dispatches on type. The three generic fields hold each job's inputs in
 * different slots, so the constructor used must match the type that the casts at each job's start
 * expect. Every database read except the FCM sync's is wrapped in withContext(Dispatchers.IO); the
 * other work runs on the launching coroutine's context.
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
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallRequest
import com.lordadex.intercom.network.FcmSyncRequest
import com.lordadex.intercom.network.GateListRequest
import com.lordadex.intercom.network.SetPasswordRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import java.util.Locale
import java.util.UUID

/**
 * Several suspend tasks merged into one class; [type] selects the task that runs.
 */
class IntercomSuspendTask(
    val type: Int, // Selects which task execute() runs
    val arg1: Any?,
    val host: Any?,
    val arg3: Any?
) : suspend (CoroutineScope) -> Unit {
    // The launched forms, one per caller: the dashboard refresh (kind 2), the in-call gate check,
    // the call to a message's sender and the FCM token sync.
    constructor(fragment: DashboardFragment, continuation: Continuation<*>?, kind: Byte) : this(kind.toInt(), null, null, fragment)
    /**
     * Type 1 puts the peer id in host and the activity in arg3; the continuation is ignored here,
     * as in every secondary constructor.
     */
    constructor(peerId: String, activity: CallActivity, continuation: Continuation<*>?) : this(1, null, peerId, activity)
    /**
     * Type 3 puts the name in arg1, the fragment in host and the peer id in arg3, the slots
     * placeCall casts them back from.
     */
    constructor(fragment: ChatFragment, name: String, peerId: String, continuation: Continuation<*>?) : this(3, name, fragment, peerId)
    /**
     * Type 4 puts the token in arg1 and the database in arg3. Type 0 has no secondary constructor,
     * so setPassword's inputs come through the primary one: the password in arg1, an AuthActivity
     * in host and a ProgressBar in arg3.
     */
    constructor(database: AppDatabase, token: String, continuation: Continuation<*>?) : this(4, token, null, database)

    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        // A type outside 0 to 4 matches no branch, so the task returns without doing anything. The
        // dashboard constructor passes its byte straight through, so only kind 2 reaches
        // refreshDashboard.
        when (type) {
            0 -> setPassword()
            1 -> checkGates()
            2 -> refreshDashboard()
            3 -> placeCall()
            4 -> syncFcmToken()
        }
    }

    private suspend fun setPassword() {
        // These two casts run before the try, so their failures are not caught by it; the password
        // cast on the request line is inside it.
        val progressBar = arg3 as ProgressBar
        val activity = host as AuthActivity
        try {
            val request = SetPasswordRequest(pass = arg1 as String)
            val response = withContext(Dispatchers.IO) {
                ApiClient.getApiService().setInitialPassword(request)
            }
            val body = response.body()

            // Success needs an HTTP 2xx response, a parsed body and that body's success flag; any
            // other combination shows the failure toast.
            if (response.isSuccessful && body != null && body.success) {
                // The local account reset runs on IO and finishes before the toast and the switch
                // to MainActivity.
                withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(activity).scannerDao().resetUserAccount()
                }
                Toast.makeText(activity, "Password set successfully!", Toast.LENGTH_SHORT).show()
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            } else {
                Toast.makeText(activity, "Failed to set password.", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e(activity.logTag, "Set password error", e)
            Toast.makeText(activity, "Network error.", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs after success, failure and a caught error alike, so the progress bar is hidden
            // once the request ends.
            progressBar.visibility = View.GONE
        }
    }

    private suspend fun checkGates() {
        val activity = arg3 as CallActivity
        val peerIdArg = host as String
        try {
            val user = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(activity).scannerDao().getUserAccount()
            }
            // The elvis only replaces a null account. A stored account with an empty peerId keeps
            // that empty id and is stopped by the check below instead of falling back to the
            // argument.
            val peerId = user?.peerId ?: peerIdArg
            if (peerId.isEmpty()) {
                Toast.makeText(activity, "Cannot unlock: Resident account missing", Toast.LENGTH_SHORT).show()
                return
            }

            Toast.makeText(activity, "Checking smart locks...", Toast.LENGTH_SHORT).show()
            // Unlike the account read, this request is not wrapped in withContext, so it runs on
            // the launching coroutine's context.
            val response = ApiClient.getApiService().getUserGates(GateListRequest(targetPeerId = peerId))
            // A failed response, or a missing body, data or gate list, becomes an empty list and
            // shows the "none configured" message rather than an error.
            val gates = response.body()?.data?.gates ?: emptyList()

            if (gates.isEmpty()) {
                Toast.makeText(activity, "No smart locks or gates configured for your account", Toast.LENGTH_LONG).show()
            } else if (gates.size == 1) {
                val gate = gates[0]
                // With one gate the picker is skipped. A gate whose intercomPeerId is empty uses
                // the resident's peer id instead.
                activity.showUnlockConfirmation(gate.name, gate.intercomPeerId.ifEmpty { peerId }, gate.id)
            } else {
                activity.showGateSelection(peerId, gates)
            }
        } catch (e: Exception) {
            android.util.Log.e(activity.TAG, "Error checking user gates: ${e.message}")
            Toast.makeText(activity, "Failed checking smart locks", Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun refreshDashboard() {
        val fragment = arg3 as DashboardFragment
        // currentAccount is replaced on every refresh and becomes null when no account is stored;
        // in that case the header views keep their old text.
        fragment.currentAccount = withContext(Dispatchers.IO) {
            val dao = AppDatabase.getDatabase(fragment.requireContext()).scannerDao()
            dao.getUserAccount()
        }

        val account = fragment.currentAccount
        if (account != null) {
            var displayName = account.name
            if (displayName.isEmpty()) {
                displayName = "Resident"
            }
            fragment.residentName.setText(displayName)

            // The initial comes from the raw name, so an empty name gives "R" while the name line
            // shows "Resident"; a name starting with "k" gives "K".
            val initial = account.name.take(1).uppercase(Locale.getDefault())
            fragment.avatarInitial.setText(if (initial.isEmpty()) "R" else initial)

            fragment.intercomId.setText("ID: ${account.peerId}")

            val plan = account.plan
            // A plan value of "gold" shows as "GOLD PLAN".
            fragment.planBadge.setText("${plan.uppercase(Locale.getDefault())} PLAN")

            // A parse error is only logged, so malformed features JSON leaves the feature gates
            // unchanged while the rest of the refresh continues.
            try {
                val featuresJson = account.features
                if (!featuresJson.isNullOrEmpty()) {
                    val type = object : TypeToken<Map<String, Any>>() {}.type
                    val featuresMap = Gson().fromJson<Map<String, Any>>(featuresJson, type)
                    if (featuresMap != null) {
                        fragment.applyFeatureGates(featuresMap)
                    }
                }
            } catch (e: Exception) {
                Log.e(fragment.tag, "Error parsing features", e)
            }
        }

        // History and contacts load even when there is no account, each in its own switch to IO.
        val history = withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(fragment.requireContext()).scannerDao().getCallHistory()
        }

        val contactNames = withContext(Dispatchers.IO) {
            peerNames(AppDatabase.getDatabase(fragment.requireContext()).scannerDao().getAllContacts())
        }

        // Empty history shows the placeholder and hides the list. Otherwise the adapter gets the
        // rows and the name map and then redraws fully with notifyDataSetChanged.
        if (history.isEmpty()) {
            fragment.emptyRecentCalls.setVisibility(View.VISIBLE)
            fragment.recentCalls.setVisibility(View.GONE)
        } else {
            fragment.emptyRecentCalls.setVisibility(View.GONE)
            fragment.recentCalls.setVisibility(View.VISIBLE)
            fragment.recentCallsAdapter.items = history
            fragment.recentCallsAdapter.peerNamesMap = contactNames
            fragment.recentCallsAdapter.notifyDataSetChanged()
        }
    }

    // Contact names keyed as ChatListAdapter looks up a history row: the trimmed lower-case peer
    // id, the same without "cally_", and the mobile's digits.
    private fun peerNames(contacts: List<Contact>): Map<String, String> {
        // Later contacts overwrite earlier ones on the same key. Peer id " Cally_ab12 " gives the
        // keys "cally_ab12" and "ab12", and mobile "+1 (555) 010" adds "1555010". An id without
        // the prefix is written twice under one key, and a null or digit-free mobile adds no key.
        val names = LinkedHashMap<String, String>()
        for (contact in contacts) {
            val key = contact.peerId.trim().lowercase()
            names[key] = contact.name
            names[key.removePrefix("cally_")] = contact.name
            val digits = contact.mobile?.filter { it.isDigit() } ?: ""
            if (digits.isNotEmpty()) names[digits] = contact.name
        }
        return names
    }

    private suspend fun placeCall() {
        val targetPeer = arg3 as String
        val targetName = arg1 as String
        val fragment = host as ChatFragment

        try {
            // If no account is stored, the elvis return ends the task silently, with no toast.
            val user = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(fragment.requireContext()).scannerDao().getUserAccount()
            } ?: return

            Toast.makeText(fragment.getContext(), "Calling $targetName...", Toast.LENGTH_SHORT).show()

            val request = CallRequest(
                targetPeerId = targetPeer,
                guestName = user.name,
                guestPeerId = user.peerId,
                callType = "audio"
            )

            // Like the gate check, this request runs on the caller's context, not on IO.
            val response = ApiClient.getApiService().initiateCall(request)

            if (response.isSuccessful && response.body()?.success == true) {
                val callData = response.body()!!.data
                // When the server sends no call UUID, a random one is made so CallActivity still
                // gets an id.
                val uuid = callData?.callUuid ?: UUID.randomUUID().toString()

                // Save ICE servers
                callData?.iceServers?.let { iceServers ->
                    CallManager.getInstance(fragment.requireContext()).applyTurnServers(iceServers)
                }

                // Start the outgoing call screen
                val intent = Intent(fragment.requireContext(), CallActivity::class.java).apply {
                    // The extras pass the callee under CALLER_NAME and CALLER_PEER_ID and mark the
                    // call as an outgoing audio call.
                    putExtra("CALL_UUID", uuid)
                    putExtra("CALLER_NAME", targetName)
                    putExtra("CALLER_PEER_ID", targetPeer)
                    putExtra("CALL_TYPE", "audio")
                    putExtra("IS_OUTGOING", true)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                fragment.startActivity(intent)
            } else {
                // When the body has a message, it is shown in place of the generic text.
                Toast.makeText(fragment.getContext(), response.body()?.message ?: "Call failed", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(fragment.getContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun syncFcmToken() {
        val db = arg3 as AppDatabase
        val newToken = arg1 as String
        try {
            // Nothing here switches dispatcher, so the database read and the request run on the
            // scope the task was launched in.
            val user = db.scannerDao().getUserAccount()
            // With no account or an empty peerId, the token is not sent and nothing is logged.
            if (user != null && user.peerId.isNotEmpty()) {
                // The stored auth token is set on the client before the service is fetched and the
                // sync request is sent.
                ApiClient.setAuthToken(user.token)
                val request = FcmSyncRequest(
                    peerId = user.peerId,
                    fcmToken = newToken
                )
                val apiService = ApiClient.getApiService()
                val response = apiService.syncFcmToken(request)
                if (response.isSuccessful && response.body()?.success == true) {
                    android.util.Log.d("MyFirebaseMessagingService", "Refreshed FCM token synced successfully to server for peer: ${user.peerId}")
                } else {
                    android.util.Log.w("MyFirebaseMessagingService", "Refreshed FCM token sync returned server error: ${response.code()}")
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MyFirebaseMessagingService", "Error syncing refreshed FCM token", e)
        }
    }
}

/*
 * Runs as a coroutine body built by one of two public constructors, which store their arguments in
 * the slots a to e with a kind that invoke uses to cast them back. The invite path loads the
 * account on Dispatchers.IO, posts the invite, then updates the call manager, the grid and the
 * picker dialog on the calling dispatcher. The lookup path checks the local database, then the
 * server, and writes the name it settles on into shared Ref holders and the optional text view.
 */
package unnamed

import android.provider.Settings
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.CachedProfile
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.GroupCallInviteRequest
import com.lordadex.intercom.network.ProfileRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Two tasks that share this name. From ActionClickListener (kind 0): invite the contacts picked
 * in the call screen's picker into the running call. From DashboardFragment's dial pad (kind 1):
 * look up the name behind the typed intercom id.
 */
class GroupInviteCoroutine private constructor(
    private val kind: Int,
    private val a: Any,
    private val b: Any,
    private val c: Any?,
    private val d: Any,
    private val e: Any,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Slot order must match the casts in invoke: a callId, b peerIds, c activity, d selection, e
     * dialog.
     */
    constructor(callId: String, peerIds: ArrayList<String>, activity: CallActivity, selection: Ref.ObjectRef<Any?>, dialog: BottomSheetDialog, continuation: Continuation<*>?) :
        this(0, callId, peerIds, activity, selection, dialog)

    /**
     * Slots for kind 1: a targetName, b serverName, c nameView (may be null), d fragment, e
     * enteredDigits.
     */
    constructor(targetName: Ref.ObjectRef<Any?>, serverName: Ref.ObjectRef<Any?>, nameView: TextView?, fragment: DashboardFragment, enteredDigits: Ref.ObjectRef<Any?>, continuation: Continuation<*>?) :
        this(1, targetName, serverName, nameView, fragment, enteredDigits)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> inviteIntoCall(a as String, b as ArrayList<String>, c as CallActivity, d as Ref.ObjectRef<Any?>, e as BottomSheetDialog)
            else -> lookUpDialedName(a as Ref.ObjectRef<Any?>, b as Ref.ObjectRef<Any?>, c as TextView?, d as DashboardFragment, e as Ref.ObjectRef<Any?>)
        }
    }

    /**
     * Tells the server (initiate_group_call, which rings the invitees), marks them invited under
     * the call's invited_contacts, and shows them in the participants grid as connecting.
     */
    private suspend fun inviteIntoCall(callId: String, peerIds: ArrayList<String>, activity: CallActivity, selection: Ref.ObjectRef<Any?>, dialog: BottomSheetDialog) {
        try {
            // A missing account is allowed: the request then falls back to a default host name and
            // an empty peer id.
            val account = withContext(Dispatchers.IO) { loadUserAccount(activity) }
            val request = GroupCallInviteRequest(
                groupCallUuid = callId,
                targetPeerIds = peerIds,
                guestName = account?.name ?: "Intercom Host",
                guestPeerId = account?.peerId ?: "",
                callType = activity.callType,
                purpose = activity.callPurpose.ifEmpty { "Group Intercom Call" }
            )
            val response = ApiClient.INSTANCE.apiService.initiateGroupCall(request)
            // A non-success status is only logged; the invite still goes to the call manager and
            // the grid below.
            if (!response.isSuccessful) {
                Log.w(activity.TAG, "initiate_group_call answered HTTP ${response.code()}")
            }
            activity.callManager.inviteContacts(peerIds)
            @Suppress("UNCHECKED_CAST")
            val contacts = (selection.element as Set<Contact>).filter { it.peerId in peerIds }
            activity.showAudioGroupCall(contacts)
            dialog.dismiss()
            Toast.makeText(activity, "Inviting ${peerIds.size} contact(s) to the call", Toast.LENGTH_SHORT).show()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Log.e(activity.TAG, "Error inviting contacts", ex)
            Toast.makeText(activity, "Error inviting contacts: ${ex.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Waits for typing to pause (the next key cancels this task), then takes the saved contact's
     * or cached profile's name; failing those, the intercom's public profile from the server,
     * whose name also goes to serverName and into the profile cache. An unknown id clears both.
     */
    private suspend fun lookUpDialedName(targetName: Ref.ObjectRef<Any?>, serverName: Ref.ObjectRef<Any?>, nameView: TextView?, fragment: DashboardFragment, enteredDigits: Ref.ObjectRef<Any?>) {
        // The digits are read before the pause, so this task looks up the id as it stood when
        // launched.
        val intercomId = enteredDigits.element as String
        delay(500L)
        val dao = fragment.getDatabase().scannerDao()
        // A saved contact's name wins over a cached profile's resident name; both reads run on
        // Dispatchers.IO.
        val localName = withContext(Dispatchers.IO) {
            dao.getContactName(intercomId) ?: dao.getCachedProfile(intercomId)?.residentName
        }
        if (!localName.isNullOrEmpty()) {
            targetName.element = localName
            // serverName is cleared because this name did not come from the server.
            serverName.element = ""
            nameView?.text = localName
            return
        }
        val remoteName = try {
            val fingerprint = Settings.Secure.getString(fragment.requireContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val response = ApiClient.INSTANCE.apiService.getProfile(ProfileRequest(peerId = intercomId, fingerprint = fingerprint))
            // A missing body or data gives null, handled like an unknown id.
            response.body()?.data?.name
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Log.e("DashboardFragment", "Profile lookup failed for $intercomId", ex)
            null
        }
        if (!remoteName.isNullOrEmpty()) {
            targetName.element = remoteName
            serverName.element = remoteName
            // Caching means the next lookup for this id is answered locally without a request.
            withContext(Dispatchers.IO) { dao.cacheProfile(CachedProfile(intercomId, remoteName)) }
            nameView?.text = remoteName
        } else {
            // Nothing found: all three are cleared so no earlier name lingers.
            targetName.element = ""
            serverName.element = ""
            nameView?.text = ""
        }
    }
}

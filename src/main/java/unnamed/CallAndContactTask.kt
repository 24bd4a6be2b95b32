/*
 * Runs two screen actions chosen by kind and offers a shared status report. Kind 7 removes a
 * contact locally and on the server, then reloads the list. Kind 10 fetches the account's gates,
 * lets the user pick and confirm one, and only then sends the unlock. updateIntercomStatus can be
 * called from any coroutine; it lets no Exception escape and reports refusals and failures only in
 * the log.
 */
package unnamed

import android.app.AlertDialog
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallStatusUpdateRequest
import com.lordadex.intercom.network.DeleteContactRequest
import com.lordadex.intercom.network.GateItemDto
import com.lordadex.intercom.network.GateListRequest
import com.lordadex.intercom.network.GateUnlockRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Kind 7 deletes a contact (ContactsFragment), kind 10 is the dashboard's gate unlock for the
 * signed-in resident; updateIntercomStatus reports a call's status to the server.
 */
class CallAndContactTask(
    private val target: Any,
    private val arg: Any?,
    continuation: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {

    companion object {
        @JvmStatic
        suspend fun updateIntercomStatus(callId: String, status: String, duration: Int) {
            try {
                val response = ApiClient.apiService.updateCallStatus(CallStatusUpdateRequest(callUuid = callId, callStatus = status, callDuration = duration))
                // Only the HTTP status is checked here; the response body is not read.
                if (!response.isSuccessful) {
                    Log.w("CallyCallManager", "Call status $status for $callId refused: ${response.code()}")
                }
            } catch (e: Exception) {
                // CancellationException is also an Exception, so a cancelled request is logged
                // here and the caller carries on.
                Log.e("CallyCallManager", "Failed to update call status for $callId: ${e.message}")
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // Any other kind does nothing.
        when (kind.toInt()) {
            7 -> deleteContact(target as ContactsFragment, arg as Contact)
            10 -> unlockGate(target as DashboardFragment, arg as UserAccount)
        }
    }

    // The local row goes first; the server copy is removed for the signed-in account and a failure
    // there is only logged.
    private suspend fun deleteContact(fragment: ContactsFragment, contact: Contact) {
        val dao = fragment.getDatabase().scannerDao()
        // The delete and the account read share one IO block, so the local row is gone before the
        // request is sent. With no saved account, an empty peerId is sent.
        val myPeerId = withContext(Dispatchers.IO) {
            dao.deleteContact(contact.peerId)
            dao.getUserAccount()?.peerId ?: ""
        }
        try {
            ApiClient.apiService.deleteContact(DeleteContactRequest(contactPeerId = contact.peerId, peerId = myPeerId))
        } catch (e: Exception) {
            Log.e("ContactsFragment", "Error deleting contact on server: ${e.message}")
        }
        // The list is reloaded and the toast shown even when the server delete failed.
        fragment.loadContacts()
        Toast.makeText(fragment.context, "Contact deleted", Toast.LENGTH_SHORT).show()
    }

    // One gate is confirmed and unlocked; with several, the user picks one first.
    private suspend fun unlockGate(fragment: DashboardFragment, account: UserAccount) {
        val peerId = account.peerId
        try {
            Toast.makeText(fragment.context, "Checking smart locks...", Toast.LENGTH_SHORT).show()
            val response = ApiClient.apiService.getUserGates(GateListRequest(targetPeerId = peerId))
            // A null body or data, including from a failed response, is treated as no gates.
            val gates = response.body()?.data?.gates ?: emptyList()
            if (gates.isEmpty()) {
                Toast.makeText(fragment.context, "No smart locks or gates configured for your account", Toast.LENGTH_LONG).show()
            } else if (gates.size == 1) {
                // With a single gate, the picker is skipped and only the confirmation is shown.
                confirmUnlock(fragment, peerId, gates[0])
            } else {
                // which indexes gates directly, because the names were mapped from that list in
                // order. Choosing a name then opens the same confirmation as the single-gate case.
                AlertDialog.Builder(fragment.requireContext(), android.R.style.Theme_DeviceDefault_Dialog_Alert)
                    .setTitle("Select Gate to Unlock")
                    .setItems(gates.map { it.name }.toTypedArray()) { _, which -> confirmUnlock(fragment, peerId, gates[which]) }
                    .setNegativeButton("Cancel", null)
                    .show()
            }
        } catch (e: Exception) {
            // Any exception from the request or the dialogs, including a cancellation, ends here
            // with a log entry and a toast.
            Log.e("DashboardFragment", "Error checking user gates: ${e.message}")
            Toast.makeText(fragment.context, "Failed checking smart locks", Toast.LENGTH_SHORT).show()
        }
    }

    private fun confirmUnlock(fragment: DashboardFragment, peerId: String, gate: GateItemDto) {
        // Dialog callbacks cannot suspend, so the positive button starts a new coroutine in the
        // fragment's lifecycle scope. The unlock targets the gate's intercomPeerId, or the
        // account's peerId when that is empty.
        AlertDialog.Builder(fragment.requireContext(), android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setTitle("Unlock Confirmation")
            .setMessage("Are you sure you want to unlock '${gate.name}'?")
            .setPositiveButton("Unlock Gate") { _, _ ->
                fragment.lifecycleScope.launch { sendUnlock(fragment, gate.intercomPeerId.ifEmpty { peerId }, gate) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private suspend fun sendUnlock(fragment: DashboardFragment, gatePeerId: String, gate: GateItemDto) {
        try {
            val response = ApiClient.apiService.unlockGate(GateUnlockRequest(targetPeerId = gatePeerId, gateId = gate.id))
            // Success needs both a 2xx reply and success true in the body; a null body counts as
            // failure.
            if (response.isSuccessful && response.body()?.success == true) {
                Toast.makeText(fragment.context, "'${gate.name}' Unlocked Successfully!", Toast.LENGTH_LONG).show()
            } else {
                // The server's message is shown when the body carries one; otherwise a generic
                // text is shown.
                Toast.makeText(fragment.context, response.body()?.message ?: "Failed to unlock gate", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(fragment.context, "Error unlocking gate: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}

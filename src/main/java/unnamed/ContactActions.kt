package unnamed

import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.GateUnlockRequest
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unlockGate(activity: CallActivity, gateId: String, userId: String, gateName: String) {
    try {
        val response = ApiClient.INSTANCE.apiService.unlockGate(
            GateUnlockRequest(targetPeerId = userId, gateId = gateId)
        )
        // A null body counts as failure; both the HTTP status and the body's success flag must
        // pass.
        if (response.isSuccessful && response.body()?.success == true) {
            Toast.makeText(activity, "'$gateName' Unlocked Successfully!", Toast.LENGTH_LONG).show()
            ActivityUtils.onGateUnlocked(activity)
        } else {
            Toast.makeText(activity, response.body()?.message ?: "Failed to unlock gate", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "Error unlocking gate: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}

suspend fun addContact(fragment: ContactsFragment, peerId: String, name: String, mobile: String) {
    // Peer ids that are not a phone number of at least 10 digits belong to app users.
    val isAppUser = !(peerId.all { it.isDigit() } && peerId.length >= 10)
    // "5551234567" gives isAppUser false, while "cally_7", "12345" and an empty id give true.
    fragment.getDatabase().scannerDao().insertContact(
        Contact(peerId, name, mobile, hasMobileApp = isAppUser)
    )
}

suspend fun showLabel(peerId: String, nameText: TextView, storeName: (String) -> Unit, lookupName: suspend () -> String?) {
    // The lookup runs on IO; the TextView is updated only after returning to the caller's
    // dispatcher.
    val resolved = withContext(Dispatchers.IO) { lookupName() }
    // A null lookup result falls back to peerId, which is stored before it is shown.
    val name = resolved ?: peerId
    storeName(name)
    nameText.text = name
}

/**
 * Saves the contact of an add-contact dialog (name, intercom id, phone). Each tab keeps it on the
 * device and sends it to the server (ContactSyncTask).
 */
suspend fun saveContactRecord(fragment: Any?, name: String, peerId: String, phone: String) {
    when (fragment) {
        is ContactsFragment -> ContactSyncTask(peerId, fragment, name, phone, 2).run()
        is DashboardFragment -> ContactSyncTask(peerId, fragment, name, phone, 0).run()
        else -> ContactSyncTask(peerId, fragment as CallLogFragment, name, phone, 1).run()
    }
}

/**
 * The purpose dialogs' name lookup (ContactsFragment, CallLogFragment): the saved contact name for
 * peerId, else peerId itself, stored in nameHolder and shown in nameText.
 */
class NameLookupTask(
    private val nameHolder: Ref.ObjectRef<Any?>,
    private val peerId: String,
    private val nameText: TextView,
    private val fragment: Fragment,
    continuation: Continuation<*>?,
    kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = AppDatabase.getDatabase(fragment.requireContext()).scannerDao()
        showLabel(peerId, nameText, { nameHolder.element = it }) { dao.getContactName(peerId) }
    }
}

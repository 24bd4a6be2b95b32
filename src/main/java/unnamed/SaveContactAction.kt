package unnamed

import android.app.Dialog
import android.widget.Toast
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.database.VisitorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveContactAction(
    private val kind: Byte,
    private val owner: Any,
    private val target: Any?,
    private val contactName: String,
    private val contactNumber: String,
    private val sourceTag: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Kinds 0, 1 and 2 save a contact and then refresh that screen. Any other kind inserts a sent
     * chat message instead of saving a contact.
     */
    suspend fun run() {
        when(kind.toInt()) {
            0 -> {
                val dialog = owner as Dialog
                val fragment = target as ContactsFragment
                val localContactName = contactName
                val localContactNumber = contactNumber
                val sourceTag = sourceTag
                // This suspends until the write finishes, so the reload below already sees the new
                // contact.
                saveContact(fragment, localContactName, localContactNumber, sourceTag)
                dialog.dismiss()
                fragment.loadContacts()
                Toast.makeText(fragment.context, "Contact saved!", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val fragment = target as DashboardFragment
                val contactName = contactName
                val contactNumber = contactNumber
                val sourceTag = sourceTag
                // The save completes before the dialog closes and the dashboard refreshes.
                saveContact(fragment, contactName, contactNumber, sourceTag)
                val dialog = owner as Dialog
                dialog.dismiss()
                fragment.refreshDashboard()
                Toast.makeText(fragment.context, "Contact '$contactName' saved!", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val fragment = target as CallLogFragment
                val contactName = contactName
                val contactNumber = contactNumber
                val sourceTag = sourceTag
                saveContact(fragment, contactName, contactNumber, sourceTag)
                val dialog = owner as Dialog
                dialog.dismiss()
                fragment.refreshList()
                Toast.makeText(fragment.context, "Contact '$contactName' saved!", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // The account may be null. The sender name then falls back to "Me".
                val accountOrSomething = target as UserAccount?
                val fragment = owner as ChatFragment
                // The id joins the current millis with a random number from 1000 to 9999, e.g.
                // "msg_<millis>_4821".
                val uniqueId = "msg_${System.currentTimeMillis()}_${(1000..9999).random()}"
                val db = fragment.database.value
                val localMessageDao = db.scannerDao()
                val currentUserName = accountOrSomething?.name ?: "Me"

                val visitorMessage = VisitorMessage(
                    uniqueId,
                    contactName,
                    contactNumber,
                    currentUserName,
                    contactName,
                    sourceTag,
                    "text",
                    System.currentTimeMillis(),
                    false,
                    true,
                    "sent"
                )

                localMessageDao.insertMessage(visitorMessage)
            }
        }
    }

    /**
     * The record write runs on Dispatchers.Default rather than the caller's thread, and the caller
     * resumes only after it returns.
     */
    private suspend fun saveContact(
        fragment: Any?,
        contactName: String,
        contactNumber: String,
        sourceTag: String
    ): Unit = withContext(Dispatchers.Default) {
        saveContactRecord(fragment, contactName, contactNumber, sourceTag)
    }
}

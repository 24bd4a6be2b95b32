/*
 * Runs one of four actions chosen by kind. Kinds 0 to 2 save a contact on Dispatchers.Default,
 * then dismiss the dialog, refresh the fragment and show a toast. Any other kind builds a text
 * message and inserts it through the chat fragment's database DAO.
 */
package unnamed

import android.app.Dialog
import android.widget.Toast
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.database.VisitorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The roles of owner and target switch. For kinds 0 to 2, owner is the Dialog and target is the
 * fragment. For other kinds, owner is the ChatFragment and target is an optional UserAccount.
 */
class SaveContactAction(
    private val kind: Byte,
    private val owner: Any,
    private val target: Any?,
    private val contactName: String,
    private val peerId: String,
    private val phoneOrContent: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The given scope is ignored, and the work is handed to run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when(kind.toInt()) {
            0 -> {
                val dialog = owner as Dialog
                val fragment = target as ContactsFragment
                // The call suspends until the record is written, so the dismiss, reload and toast
                // happen only after saving. They run back on the caller's context.
                saveContact(fragment, contactName, peerId, phoneOrContent)
                dialog.dismiss()
                fragment.loadContacts()
                Toast.makeText(fragment.context, "Contact saved!", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val fragment = target as DashboardFragment
                saveContact(fragment, contactName, peerId, phoneOrContent)
                val dialog = owner as Dialog
                dialog.dismiss()
                fragment.refreshDashboard()
                Toast.makeText(fragment.context, "Contact '$contactName' saved!", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val fragment = target as CallLogFragment
                saveContact(fragment, contactName, peerId, phoneOrContent)
                val dialog = owner as Dialog
                dialog.dismiss()
                fragment.refreshList()
                Toast.makeText(fragment.context, "Contact '$contactName' saved!", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val account = target as UserAccount?
                val fragment = owner as ChatFragment
                // Example id: "msg_1700000000000_4821". The four-digit random suffix tells apart
                // messages created in the same millisecond.
                val uniqueId = "msg_${System.currentTimeMillis()}_${(1000..9999).random()}"
                val db = fragment.database.value
                val localMessageDao = db.scannerDao()
                // When there is no account, the sender name falls back to "Me".
                val currentUserName = account?.name ?: "Me"

                // The arguments are positional. contactName fills two slots, and the message gets
                // the current time and the literal status "sent".
                val visitorMessage = VisitorMessage(
                    uniqueId,
                    contactName,
                    peerId,
                    currentUserName,
                    contactName,
                    phoneOrContent,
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

    private suspend fun saveContact(
        fragment: Any?,
        name: String,
        peerId: String,
        phone: String
    ): Unit = withContext(Dispatchers.Default) {
        // Runs saveContactRecord off the caller's thread, and the caller suspends until it
        // returns.
        saveContactRecord(fragment, name, peerId, phone)
    }
}

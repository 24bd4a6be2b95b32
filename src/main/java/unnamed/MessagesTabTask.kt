/*
 * Runs the Messages tab's database work as suspend lambdas chosen by kind. run returns the raw
 * result of each kind: the stored account, a name-lookup map built from the contacts, or the
 * message list. Kind 3 chains the map and list reads on Dispatchers.IO and then hands both to the
 * fragment. MessageDeleteTask uses the same fragment database and ends by running the load again.
 */
package unnamed

import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessagesTabTask(private val fragment: ChatFragment, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation argument is dropped, so this constructor behaves exactly like the
     * two-argument one.
     */
    constructor(fragment: ChatFragment, continuation: Continuation<*>?, kind: Byte) : this(fragment, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any? {
        return when (kind.toInt()) {
            // Kind 0 and every unknown kind both return the stored account.
            0 -> fragment.database.value.scannerDao().getUserAccount()
            1 -> {
                val contacts = fragment.database.value.scannerDao().getAllContacts()
                // Maps peer id (with and without prefix) and the mobile number's digits to the contact name
                val names = LinkedHashMap<String, String?>()
                for (contact in contacts) {
                    // Keys are trimmed and lowercased, so " Cally_Ab " and "cally_ab" land on the
                    // same entries, "cally_ab" and "ab".
                    val peerKey = contact.peerId.trim().lowercase()
                    // When the peer id has no prefix, both writes below hit the same key.
                    val shortKey = peerKey.removePrefix("cally_")
                    names[peerKey] = contact.name
                    // Later contacts overwrite earlier ones that share a key.
                    names[shortKey] = contact.name
                    val mobile = contact.mobile
                    if (mobile != null) {
                        // For example, "+1 (555) 010-2000" becomes "15550102000".
                        val digits = mobile.trim().filter { it.isDigit() }
                        // Mobiles with no digits add no entry.
                        if (digits.isNotEmpty()) {
                            names[digits] = contact.name
                        }
                    }
                }
                names
            }
            2 -> fragment.database.value.scannerDao().getAllMessages()
            // Kind 3 is the Messages tab's load (ChatFragment.loadMessages): the name map and the
            // messages on IO, then shown on the caller's thread.
            3 -> {
                // The two reads run one after the other, not in parallel, and each builds a fresh
                // MessagesTabTask around the same fragment.
                val names = withContext(Dispatchers.IO) { MessagesTabTask(fragment, 1).run() }
                val messages = withContext(Dispatchers.IO) { MessagesTabTask(fragment, 2).run() }
                // The casts rely on kind 1 returning a map and kind 2 a list. showMessages runs
                // after both withContext calls return, on the dispatcher the coroutine was
                // launched on.
                fragment.showMessages(messages as List<*>, names as Map<*, *>)
            }
            else -> fragment.database.value.scannerDao().getUserAccount()
        }
    }
}

/** A Messages-tab row's delete (MessageClickListener kind 2): removes the message, then reloads the list. */
class MessageDeleteTask(private val fragment: ChatFragment, private val messageId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The delete finishes on IO before loadMessages starts, so the reload runs only after the
        // row is removed.
        withContext(Dispatchers.IO) { fragment.database.value.scannerDao().deleteMessageByUuid(messageId) }
        fragment.loadMessages()
    }
}

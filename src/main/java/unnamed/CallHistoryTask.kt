/*
 * Runs the History tab's background work as a coroutine body launched in the fragment's lifecycle
 * scope. The kind field picks one of two paths: clear the stored call log, then trigger a fresh
 * load and a toast; or read the filtered calls and a contact-name table on the IO dispatcher and
 * hand both to the fragment to draw. Clearing ends in the same load path that a resume or chip
 * change uses, through CallLogFragment.refreshList.
 */
package unnamed

import android.widget.Toast
import com.lordadex.intercom.database.UserAccount
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallHistoryTask(
    private val fragment: CallLogFragment,
) : suspend (CoroutineScope) -> Unit {

    /** Kind 0 (ClearCallsClickListener) clears the history; any other kind reloads the list. */
    private var kind: Byte = 1

    /**
     * Only this constructor sets kind; the primary one leaves the default 1, which means a reload.
     */
    constructor(fragment: CallLogFragment, continuation: Continuation<*>?, kind: Byte) : this(fragment) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> clearHistoryAndNotify()
            else -> loadHistory()
        }
    }

    // The chip filter's calls (CallTaskLambda mode 1) and the contact names, both read on IO, then
    // shown on the caller's thread.
    suspend fun loadHistory() {
        // The two reads run one after the other, each switching to IO and back; showHistory then
        // runs on the launching context, because it touches views.
        val callLogs = withContext(Dispatchers.IO) { CallTaskLambda(fragment, 1).invoke(this) }
        val names = withContext(Dispatchers.IO) { loadContactMap() }
        fragment.showHistory(callLogs as List<*>, names)
    }

    suspend fun userAccount(): UserAccount? {
        return fragment.getDatabase().scannerDao().getUserAccount()
    }

    // Maps each contact's peer id (with and without the "cally_" prefix) and mobile digits to its name.
    suspend fun loadContactMap(): Map<String, String?> {
        val contactsByKey = LinkedHashMap<String, String?>()
        for (contact in fragment.getDatabase().scannerDao().getAllContacts()) {
            // Keys are trimmed and lower-cased, so a lookup must normalise its id the same way; "
            // Cally_X " is stored as "cally_x" and as "x".
            val key = contact.peerId.trim().lowercase()
            // When there is no prefix this equals key, so the second write below just repeats the
            // first.
            val unprefixedKey = key.removePrefix("cally_")
            // A later contact sharing any key overwrites the earlier contact's name.
            contactsByKey[key] = contact.name
            contactsByKey[unprefixedKey] = contact.name
            val mobile = contact.mobile
            if (mobile != null) {
                // Keeps digits only, so "+1 555-0100" becomes "15550100"; a mobile with no digits
                // adds no key.
                val digits = mobile.trim().filter { char -> char.isDigit() }
                if (digits.isNotEmpty()) {
                    contactsByKey[digits] = contact.name
                }
            }
        }
        return contactsByKey
    }

    suspend fun clearCallHistory() {
        fragment.getDatabase().scannerDao().clearCallHistory()
    }

    suspend fun clearHistoryAndNotify() {
        withContext(Dispatchers.IO) {
            clearCallHistory()
        }
        // Runs only after the IO clear has finished, so the refreshed list no longer shows the
        // cleared calls.
        fragment.refreshList()
        Toast.makeText(fragment.context, "Phone call history cleared", Toast.LENGTH_SHORT).show()
    }
}

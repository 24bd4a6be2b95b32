/*
 * Runs one of two coroutine jobs for ContactsFragment: reloading its contact list, or filling a
 * group-call picker with the saved contacts. Each job reads through the fragment's database DAO on
 * Dispatchers.IO, then hands the list back on the calling dispatcher. The kind byte picks the job,
 * and the picker, when used, is read from a shared Ref holder.
 */
package unnamed

import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.UserAccount
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsLoadTask(private val fragment: ContactsFragment) : suspend (CoroutineScope) -> Unit {

    /**
     * Kind 2 (ContactsFragment.loadContacts) reloads the list; kind 1 fills the group-call picker
     * held in pickerHolder with the saved contacts.
     */
    private var kind: Byte = 2
    private var pickerHolder: Ref.ObjectRef<Any?>? = null

    /**
     * The primary constructor leaves kind at 2, so only these constructors can select kind 1.
     */
    constructor(fragment: ContactsFragment, continuation: Continuation<*>?, kind: Byte) : this(fragment) {
        this.kind = kind
    }

    constructor(fragment: ContactsFragment, pickerHolder: Ref.ObjectRef<Any?>, continuation: Continuation<*>?, kind: Byte) : this(fragment, continuation, kind) {
        this.pickerHolder = pickerHolder
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            // Only the four-argument constructor sets pickerHolder; kind 1 made any other way
            // fails on the !! below, as does a holder whose element is not a
            // SelectableContactAdapter.
            1 -> {
                val contacts = withContext(Dispatchers.IO) { userSavedContacts() }
                (pickerHolder!!.element as SelectableContactAdapter).set(contacts)
            }
            else -> loadContacts()
        }
    }

    suspend fun loadContacts() {
        // The query runs on Dispatchers.IO, and showContacts then runs back on the caller's
        // dispatcher.
        val contacts = withContext(Dispatchers.IO) { allContacts() }
        fragment.showContacts(contacts)
    }

    private suspend fun allContacts(): List<Contact> {
        return fragment.database.scannerDao().getAllContacts()
    }

    /**
     * These two calls don't switch dispatcher. Callers wrap them in withContext(Dispatchers.IO).
     */
    suspend fun userAccount(): UserAccount? {
        return fragment.database.scannerDao().getUserAccount()
    }

    suspend fun userSavedContacts(): List<Contact> {
        return fragment.database.scannerDao().getUserSavedContacts()
    }
}

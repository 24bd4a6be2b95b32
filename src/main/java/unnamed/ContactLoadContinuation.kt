package unnamed

import com.lordadex.intercom.database.UserAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactLoadContinuation(private val fragment: ContactsFragment) {

    suspend fun loadContacts() {
        // The query runs on Dispatchers.IO, and showContacts then runs back on the caller's
        // dispatcher.
        val contacts = withContext(Dispatchers.IO) { allContacts() }
        fragment.showContacts(contacts)
    }

    private suspend fun allContacts(): List<AppContact> {
        return fragment.database.scannerDao().getAllContacts()
    }

    /**
     * These two calls don't switch dispatcher. Callers wrap them in withContext(Dispatchers.IO).
     */
    suspend fun userAccount(): UserAccount? {
        return fragment.database.scannerDao().getUserAccount()
    }

    suspend fun userSavedContacts(): List<SavedContact> {
        return fragment.database.scannerDao().getUserSavedContacts()
    }
}

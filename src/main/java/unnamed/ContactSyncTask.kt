package unnamed

import androidx.fragment.app.Fragment
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.ScannerDao
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.ContactSyncDto
import com.lordadex.intercom.network.SyncContactsRequest

class ContactSyncTask(
    private val peerId: String,
    private val fragment: Fragment,
    private val contactName: String,
    private val mobile: String,
    private val fragmentType: Byte
) {
    suspend fun run() {
        // Type 0 expects DashboardFragment, 2 ContactsFragment, else CallLogFragment. A mismatched
        // fragment throws before anything is saved.
        val dao: ScannerDao = when (fragmentType) {
            0.toByte() -> (fragment as DashboardFragment).database.scannerDao()
            2.toByte() -> (fragment as ContactsFragment).database.scannerDao()
            else -> (fragment as CallLogFragment).database.scannerDao()
        }
        
        // Validate the id as a phone number (at least 10 characters, all digits)
        // Spaces or a leading "+" fail this check, so the id counts as an app user (hasMobileApp).
        val isPhoneValid = peerId.length >= 10 && peerId.all { it.isDigit() }
        
        // Insert as Contact entity type
        val contactEntity = Contact(
            peerId = peerId,
            name = contactName,
            mobile = mobile,
            hasMobileApp = !isPhoneValid
        )
        dao.insertContact(contactEntity)
        
        // Attempt server sync
        try {
            val dto = ContactSyncDto(
                peerId = peerId,
                name = contactName,
                mobile = mobile,
                category = "My Contacts"
            )
            // The response is not checked. Only thrown exceptions are swallowed.
            ApiClient.INSTANCE.apiService.syncContactsToMainServer(
                SyncContactsRequest(contacts = listOf(dto))
            )
        } catch (e: Exception) {
            // Server sync failures are ignored
        }
    }
}

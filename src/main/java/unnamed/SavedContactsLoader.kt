/*
 * Opens the app database for the activity and returns the user's saved contacts from its DAO.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.AppDatabase

class SavedContactsLoader(private val activity: CallActivity) {
    suspend fun load(): Any? {
        val db = AppDatabase.getDatabase(activity)
        val dao = db.scannerDao()
        return dao.getUserSavedContacts()
    }
}

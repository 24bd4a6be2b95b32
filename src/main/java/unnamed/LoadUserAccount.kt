/*
 * Reads the stored account through the app database's scannerDao, passing the activity as the
 * context for getDatabase.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount

/**
 * This is null when no user account is stored; checkOwnAccountCall runs it on Dispatchers.IO.
 */
suspend fun loadUserAccount(activity: CallActivity): UserAccount? {
    val db = AppDatabase.getDatabase(activity)
    return db.scannerDao().getUserAccount()
}

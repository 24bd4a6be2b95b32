package unnamed

import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount

/**
 * Returns null when no account is stored; checkOwnAccountCall runs it on Dispatchers.IO.
 */
suspend fun loadUserAccount(activity: CallActivity): UserAccount? {
    return AppDatabase.getDatabase(activity).scannerDao().getUserAccount()
}

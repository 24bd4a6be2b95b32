package unnamed

import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.database.AppDatabase

private suspend fun resetUserAccount(activity: AuthActivity) {
    val database = AppDatabase.getDatabase(activity.applicationContext)
    val dao = database.scannerDao()
    
    // Keeps the stored account and only clears isLoggedIn; does nothing if no account exists.
    dao.getUserAccount()?.let { account ->
        dao.saveUserAccount(account.copy(isLoggedIn = false))
    }
}

/*
 * Replaces the local data with one signed-in account. The database is opened with the application
 * context, every table is wiped, the account row is written, and then the token is set on the
 * shared API client. Saving before clearing would wipe the new row, so the order cannot change.
 */
package unnamed

import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient
import kotlin.coroutines.Continuation

/**
 * Stores a freshly signed-in account as the single user_account row. Whatever an earlier account
 * left in the local tables is cleared first, and the account's token becomes the API client's.
 * Runs on the IO dispatcher (clearAllTables blocks).
 */
class SaveAccountAndClearData(
    private val activity: AuthActivity,
    private val account: UserAccount,
    continuation: Continuation<*>?,
) {
    suspend fun invoke() {
        val database = AppDatabase.getDatabase(activity.applicationContext)
        database.clearAllTables()
        database.scannerDao().saveUserAccount(account)
        ApiClient.INSTANCE.setAuthToken(account.token)
    }
}

// The Google sign-in's save (googleSignIn in IntercomCoroutine.kt): the same as the email sign-in's.
suspend fun AuthActivity.saveUserAccount(account: UserAccount) {
    // The continuation argument is null; invoke does not read it.
    SaveAccountAndClearData(this, account, null).invoke()
}

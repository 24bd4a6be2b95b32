/*
 * Reads the saved UserAccount for AuthActivity from the local database and returns it, or null
 * when the DAO has none.
 */
package unnamed

import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.database.AppDatabase

class AuthAccountLoader(private val activity: AuthActivity) {
    /**
     * getDatabase receives the application context, not the activity.
     */
    suspend fun load(): Any? = AppDatabase.getDatabase(activity.applicationContext).scannerDao().getUserAccount()
}

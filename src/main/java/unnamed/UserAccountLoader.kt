package unnamed

import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount

class UserAccountLoader(private val database: AppDatabase) {
    /**
     * Null when no account is stored; callers must handle it.
     */
    suspend fun load(): UserAccount? {
        return database.scannerDao().getUserAccount()
    }
}

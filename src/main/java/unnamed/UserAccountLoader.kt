/*
 * Coroutine block that reads the user account through the database's scanner DAO and returns it.
 * It may return null, as getUserAccount allows.
 */
package unnamed

import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class UserAccountLoader(private val database: AppDatabase, continuation: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> UserAccount? {
    override suspend fun invoke(scope: CoroutineScope): UserAccount? {
        return database.scannerDao().getUserAccount()
    }
}

/*
 * Loads the stored user account through scannerDao on the IO dispatcher, suspending until the
 * query returns, and then passes the account's token to the shared ApiClient from the calling
 * context. A missing account or an empty token makes no call, so any token the client already
 * holds stays in place.
 */
package unnamed

import com.lordadex.intercom.SplashActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.network.ApiClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Kind 6, the splash's start-up database task: opens the database off the main thread and gives
 * the API client the stored account's token, so requests made before MainActivity's session sync
 * are signed in.
 */
class SplashTokenTask(
    private val activity: SplashActivity,
    private val database: AppDatabase,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val account = withContext(Dispatchers.IO) { database.scannerDao().getUserAccount() }
        if (account != null && account.token.isNotEmpty()) {
            ApiClient.INSTANCE.setAuthToken(account.token)
        }
    }
}

/*
 * Runs start-up and sign-in work as suspend lambdas chosen by a kind byte. invoke sends kinds 0
 * and 8 to account checks: these read the stored UserAccount on Dispatchers.IO and then start or
 * finish activities. All other kinds fall through to execute, where the host object is the
 * Retrofit request body. The splash and the auth screen apply the same token test, so they agree
 * on who counts as signed in.
 */
package unnamed

import android.content.Intent
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.SplashActivity
import com.lordadex.intercom.WelcomeActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.LoginMobileRequest
import com.lordadex.intercom.network.SignupRequest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Kind 8 routes the splash by the stored account, kind 0 checks it when the auth screen opens;
 * kinds 2 and 3 are the login and signup requests, which AuthRequestCoroutine runs with execute().
 * An account counts as signed in when it has a token.
 */
class LoadTask(
    private val host: Any?,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Kinds other than 0 and 8 reach execute, and its response is discarded on this path. Kind
        // 2 logs in, and every remaining kind signs up.
        when (kind.toInt()) {
            0 -> checkStoredAccount(host as AuthActivity)
            8 -> routeSplash(host as SplashActivity)
            else -> execute<Any>()
        }
    }

    // The response is returned as it came, so the caller reads its status, body and error body.
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> execute(): Response<T> = when (kind.toInt()) {
        // host must be the request type that matches the kind, or the cast throws
        // ClassCastException. The cast to Response<T> is unchecked and is not verified at run
        // time.
        2 -> ApiClient.INSTANCE.apiService.loginMobile(host as LoginMobileRequest)
        else -> ApiClient.INSTANCE.apiService.signupEmail(host as SignupRequest)
    } as Response<T>

    // Signed in: MainActivity; signed in but still without a password: AuthActivity, which shows
    // the set-password view; no account: WelcomeActivity.
    private suspend fun routeSplash(activity: SplashActivity) {
        // withContext returns the DAO result to the dispatcher the coroutine started on, so
        // startActivity and finish run there.
        val account = withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(activity.applicationContext).scannerDao().getUserAccount()
        }
        val next = when {
            // An empty token counts the same as no account, so a stored account row with an empty
            // token also goes to WelcomeActivity.
            account == null || account.token.isEmpty() -> WelcomeActivity::class.java
            account.needsPasswordSetup -> AuthActivity::class.java
            else -> MainActivity::class.java
        }
        activity.startActivity(Intent(activity, next))
        // finish removes the splash from the back stack, so Back does not return to it.
        activity.finish()
    }

    // A signed-in account that still needs a password gets the set-password view; any other
    // signed-in account goes on to MainActivity. Without one the form stays.
    private suspend fun checkStoredAccount(activity: AuthActivity) {
        val account = withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(activity.applicationContext).scannerDao().getUserAccount()
        }
        if (account == null || account.token.isEmpty()) return
        if (account.needsPasswordSetup) {
            activity.showSetPasswordView()
        } else {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}

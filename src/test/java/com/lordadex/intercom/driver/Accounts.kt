/*
 * Creates a real account on the Backend through the app's own ApiClient by signing up and then
 * logging in, and turns the login's user into a UserAccount; store writes it to the Room database
 * as signing in would.
 */
package com.lordadex.intercom.driver

import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.LoginMobileRequest
import com.lordadex.intercom.network.SignupRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Accounts on the backend stand-in, for tests that start signed in. */
object Accounts {
    /** Signs up an account on the backend and logs it in; answers the login's user. */
    fun create(first: String, last: String, password: String = "secret1"): UserAccount = runBlocking(Dispatchers.IO) {
        val api = ApiClient.INSTANCE.apiService
        val email = "${first.lowercase()}.${last.lowercase()}@example.test"
        api.signupEmail(SignupRequest(firstName = first, lastName = last, email = email, pass = password))
        // The !! make the test fail at once when the login has no body or no user.
        val login = api.loginMobile(LoginMobileRequest(email = email, pass = password)).body()!!
        val user = login.user!!
        // Missing fields fall back to 0, empty strings and the "free" plan.
        UserAccount(serverUserId = user.id ?: 0, name = user.name ?: "", email = email, peerId = user.intercomId ?: "",
            token = login.token ?: "", plan = user.plan ?: "free", planName = user.planName ?: "")
    }

    /** Stores the account as the app's own sign-in leaves it. */
    fun store(account: UserAccount) = runBlocking(Dispatchers.IO) {
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).scannerDao().saveUserAccount(account)
    }
}

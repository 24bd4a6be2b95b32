/*
 * Robolectric tests that drive the account screens through AppHost, starting from the launcher, by
 * tapping and typing into views named by their id strings. A shared in-process Backend is reset
 * before each test, and the Room tables are cleared after it, so no account survives from one test
 * to the next. Results are checked through the foreground activity, the last toast, the account
 * row stored on the device, intents that leave the app, and direct calls to the server's API.
 */
package com.lordadex.intercom

import android.content.Intent
import android.view.View
import backend.Backend
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.LoginMobileRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import signin.GoogleSignInProvider
import unnamed.ActivityTracker
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

/** The account jobs from the app's start: splash, welcome, sign up, sign in, Google, password, wizard. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * A single database obtained from the Robolectric application is reused across tests, which is
     * why clear() empties it after each one.
     */
    private val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * Lazy, so the host is built on first use inside a test, after backend() has already reset the
     * server and chosen the Google account.
     */
    private val host by lazy { AppHost() }

    @Before
    fun backend() {
        Backend.startShared().reset()
        // The account the Google picker returns by default; the cancel test overrides it with
        // nulls.
        GoogleSignInProvider.chooseAccount("gina@example.test", "Gina Ray")
    }

    /**
     * Room refuses clearAllTables on the main thread, so the call runs on the IO dispatcher and
     * blocks until it is done.
     */
    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    /**
     * Returns null when no account is stored, which the failure tests assert.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { db.scannerDao().getUserAccount() }

    private fun text(id: String) = (host.find(id) as android.widget.TextView).text.toString()

    /**
     * Starts from the welcome screen and submits the sign-in form with the given values.
     */
    private fun signInWith(email: String, password: String) {
        host.tap("btnGoToLogin")
        host.type("etEmail", email)
        host.type("etPassword", password)
        host.tap("btnSubmit")
    }

    @Test
    fun splashShowsSetPasswordForAnAccountThatNeedsOneAndHandsOnItsToken() {
        // Flagging the stored account as needing a password makes the splash route to AuthActivity
        // with the set-password view instead of to MainActivity.
        Accounts.store(Accounts.create("Ann", "Lee").copy(needsPasswordSetup = true))
        host.launch()
        assertTrue(host.foreground() is AuthActivity)
        assertEquals(View.VISIBLE, host.find("viewSetPassword").visibility)
        // The splash must pass the stored token to ApiClient before the password is set, or the
        // later save request would go out without authentication.
        assertEquals(stored()!!.token, ApiClient.INSTANCE.authToken)
        assertTrue(ActivityTracker.getCurrentActivity() is AuthActivity)
    }

    @Test
    fun welcomeLeadsToSignInSignUpAndTheDeveloperPage() {
        host.launch()
        host.tap("btnGoToSignup")
        assertEquals("Sign Up", text("tvAuthTitle"))
        host.back()
        host.tap("btnGoToLogin")
        assertEquals("Sign In", text("tvAuthTitle"))
        host.back()
        assertTrue(host.foreground() is WelcomeActivity)
        host.tap("tvDeveloperCreditWelcome")
        // host.outside records intents that leave the app; the developer credit must produce a
        // VIEW intent there rather than an in-app screen.
        assertEquals(Intent.ACTION_VIEW, host.outside.last().action)
    }

    @Test
    fun signUpSendsEachFieldUnderItsOwnNameAndSwitchesToSignIn() {
        host.launch()
        host.tap("btnGoToSignup")
        host.type("etFirstName", "Ann")
        host.type("etLastName", "Lee")
        host.type("etEmail", "ann@example.test")
        host.type("etPassword", "secret12")
        host.tap("btnSubmit")
        assertEquals("Account created! Check email for OTP and sign in.", AppHost.toast())
        assertEquals("Sign In", text("tvAuthTitle"))
        // Logging in with the new credentials straight through the API shows that the server
        // stored the first and last names separately and joined them as "Ann Lee".
        val login = runBlocking(Dispatchers.IO) {
            ApiClient.INSTANCE.apiService.loginMobile(LoginMobileRequest(email = "ann@example.test", pass = "secret12")).body()!!
        }
        assertEquals("Ann Lee", login.user!!.name)
    }

    @Test
    fun signInStoresTheAccountAndOpensTheMainScreenAndLogsNoPasswordOrToken() {
        val account = Accounts.create("Bob", "Stone", "pass1234")
        val logged = mutableListOf<String>()
        // OkHttp logs through java.util.logging under its class name; the handler captures every
        // message while parent handlers are switched off so nothing is printed, and the finally
        // block restores the logger for later tests (a null level means inherit from the parent).
        val okhttp = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        okhttp.level = Level.INFO
        okhttp.useParentHandlers = false
        okhttp.addHandler(handler)
        try {
            host.launch()
            signInWith(account.email, "pass1234")
        } finally {
            okhttp.removeHandler(handler)
            okhttp.useParentHandlers = true
            okhttp.level = null
        }
        assertTrue(host.foreground() is MainActivity)
        val row = stored()!!
        // Comparing the fields as one list reports every mismatch in a single failure.
        assertEquals(listOf(account.peerId, "Bob Stone", "free", false), listOf(row.peerId, row.name, row.plan, row.needsPasswordSetup))
        assertTrue(row.token.isNotEmpty())
        // Proves the logger actually saw the request, so the following check that no message holds
        // the password or the token cannot pass vacuously.
        assertTrue(logged.any { it.startsWith("--> POST") })
        assertTrue(logged.none { "pass1234" in it || row.token in it })
    }

    @Test
    fun signInRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        val account = Accounts.create("Cat", "Moss", "pass1234")
        host.launch()
        host.tap("btnGoToLogin")
        // Submitting with both fields empty is refused on the device before any request is sent.
        host.tap("btnSubmit")
        assertEquals("Please enter all required fields", AppHost.toast())
        host.type("etEmail", account.email)
        host.type("etPassword", "wrong")
        host.tap("btnSubmit")
        assertEquals("Wrong password", AppHost.toast())
        assertTrue(host.foreground() is AuthActivity)
        // A failed sign-in must store no account row.
        assertNull(stored())
    }

    @Test
    fun googleSignInCreatesTheAccountAndAsksForItsPassword() {
        host.launch()
        host.tap("btnGoToLogin")
        host.tap("btnGoogleSignIn")
        assertEquals(View.VISIBLE, host.find("viewSetPassword").visibility)
        val row = stored()!!
        assertEquals(listOf("Gina Ray", true), listOf(row.name, row.needsPasswordSetup))
    }

    @Test
    fun cancellingTheGooglePickerShowsSignInCancelled() {
        // A null account makes the picker behave as if the person cancelled it.
        GoogleSignInProvider.chooseAccount(null, null)
        host.launch()
        host.tap("btnGoToLogin")
        host.tap("btnGoogleSignIn")
        assertEquals("Sign-in cancelled", AppHost.toast())
        assertNull(stored())
    }

    @Test
    fun setPasswordRefusesAMismatchThenSavesItAndOpensTheMainScreen() {
        host.launch()
        host.tap("btnGoToLogin")
        host.tap("btnGoogleSignIn")
        host.type("etInitialPassword", "newpass1")
        host.type("etConfirmPassword", "newpass2")
        host.tap("btnSavePassword")
        assertEquals("Passwords do not match", AppHost.toast())
        host.type("etConfirmPassword", "newpass1")
        host.tap("btnSavePassword")
        assertEquals("Password set successfully!", AppHost.toast())
        assertTrue(host.foreground() is MainActivity)
        assertFalse(stored()!!.needsPasswordSetup)
        // The server must now accept the new password, not just the device flag.
        val login = runBlocking(Dispatchers.IO) {
            ApiClient.INSTANCE.apiService.loginMobile(LoginMobileRequest(email = "gina@example.test", pass = "newpass1"))
        }
        assertTrue(login.isSuccessful)
    }

    @Test
    fun setupWizardAsksForPermissionsThenOpensTheFullScreenIntentSetting() {
        host.launch()
        // Starts the wizard by class name; in its layout the button that asks for permissions
        // carries the id name btnGoToLogin.
        host.start(SetupWizardActivity::class.java.name)
        host.tap("btnGoToLogin")
        assertEquals("Camera & Microphone granted!", AppHost.toast())
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", host.outside.last().action)
    }
}

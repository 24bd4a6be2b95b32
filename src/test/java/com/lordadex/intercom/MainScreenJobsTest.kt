/*
 * Launches the app on a stored account and checks what the main screen does on its own: switching
 * tabs and their styling, opening a tab from an intent extra, asking for call permissions, badge
 * counts, and the sign-in sync with the shared backend. The sync test seeds the backend under one
 * account's token before launch, then checks that launch restored the token, bound the FCM token,
 * uploaded local call logs, merged contacts, pulled messages, refreshed the plan and fetched ICE
 * servers. Sign-out is checked to ask first and then wipe the device token, the database and the
 * secure preferences. Every test resets the backend before and clears the database after.
 */
package com.lordadex.intercom

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import backend.Backend
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.VisitorMessage
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.ContactSyncDto
import com.lordadex.intercom.network.MessageRequest
import com.lordadex.intercom.network.SyncContactsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.CallManager

/** The main screen's jobs from the app's start: tabs, badges, session sync, FCM token, sign-out. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    private val dao = db.scannerDao()
    /**
     * Lazy so the host is built after the backend reset in the before method.
     */
    private val host by lazy { AppHost() }

    @Before
    fun backend() {
        Backend.startShared().reset()
    }

    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    /**
     * Runs database and network calls off the main thread and blocks until they return.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun main() = host.foreground() as MainActivity

    /**
     * Names the fragment now in the nav host, so a test can check which tab is showing.
     */
    private fun shownTab() = main().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.javaClass.simpleName

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    private fun mainIntent() = Intent().setClassName(app, MainActivity::class.java.name)

    @Test
    fun aTabRestylesTheNavAndShowsItsFragment() {
        Accounts.store(Accounts.create("Ann", "Lee"))
        host.launch()
        host.tap("llNavContacts")
        assertEquals("ContactsFragment", shownTab())
        val blue = ContextCompat.getColor(app, R.color.apple_blue)
        val muted = ContextCompat.getColor(app, R.color.text_muted)
        // Only the selected tab's label turns blue; the other three stay muted.
        assertEquals(listOf(muted, muted, blue, muted),
            listOf("tvNavDashboard", "tvNavHistory", "tvNavContacts", "tvNavMessages").map { (host.find(it) as TextView).currentTextColor })
        // Checks the drawable resource each icon was built from: the selected tab gets its active
        // icon, the rest their inactive one.
        val icons = listOf("ivNavDashboard", "ivNavContacts").map { shadowOf((host.find(it) as ImageView).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.ic_nav_dashboard_inactive, R.drawable.ic_nav_contacts_active), icons)
    }

    @Test
    fun navigateToHistoryOpensHistoryOnCreateAndOnNewIntent() {
        Accounts.store(Accounts.create("Ann", "Lee"))
        // The extra opens history both when the activity is created and when a later intent
        // reaches the running activity.
        host.start(mainIntent().putExtra("NAVIGATE_TO", "HISTORY"))
        assertEquals("CallLogFragment", shownTab())
        host.tap("llNavDashboard")
        host.start(mainIntent().putExtra("NAVIGATE_TO", "DASHBOARD"))
        assertEquals("DashboardFragment", shownTab())
        host.start(mainIntent().putExtra("NAVIGATE_TO", "HISTORY"))
        assertEquals("CallLogFragment", shownTab())
    }

    @Test
    fun startAsksForTheCallPermissionsAndLogsEachDenied() {
        Accounts.store(Accounts.create("Ann", "Lee"))
        val host = this.host // grants what the manifest asks for
        // Camera is denied before launch so the request includes it and the result can report it
        // denied.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA)
        host.launch()
        val request = shadowOf(main()).lastRequestedPermission
        // The four permissions are requested together and in this order.
        assertEquals(listOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.POST_NOTIFICATIONS"), request.requestedPermissions.toList())
        // Feeds back a result where only the camera is denied.
        val results = request.requestedPermissions.map { if (it.endsWith("CAMERA")) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED }
        main().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        val denied = ShadowLog.getLogsForTag("MainActivity").map { it.msg }.filter { it.startsWith("Permission denied") }
        // Exactly one denial is logged, naming the denied permission.
        assertEquals(listOf("Permission denied: android.permission.CAMERA"), denied)
    }

    @Test
    fun badgesCountMissedCallsAndUnreadMessagesAndHistoryMarksTheCallsRead() {
        Accounts.store(Accounts.create("Ann", "Lee"))
        io {
            dao.insertCallLog(CallLog("c1", "11111111", "Bob", callType = "audio", direction = "missed"))
            dao.insertCallLog(CallLog("c2", "11111111", "Bob", callType = "video", direction = "missed"))
            dao.insertCallLog(CallLog("c3", "11111111", "Bob", callType = "audio", direction = "incoming"))
            dao.insertMessage(VisitorMessage("m1", "11111111", "11111111", "Bob", "me", "Hi"))
        }
        host.launch()
        // Two of the three logs are missed and one message is unread, giving badges 2 and 1.
        assertEquals(listOf("2", "1"), listOf(text("tvHistoryBadge"), text("tvMessagesBadge")))
        host.tap("llNavHistory")
        assertEquals(View.GONE, main().findViewById<View>(R.id.tvHistoryBadge)!!.visibility)
        // Opening history hides its badge and marks the missed calls read, so the count drops to
        // 0.
        assertEquals(0, io { dao.getMissedCallCount() })
    }

    @Test
    fun sessionSyncBindsTheFcmTokenSyncsTheDataAndFetchesIceServers() {
        val ann = Accounts.create("Ann", "Lee")
        val bob = Accounts.create("Bob", "Stone")
        val backend = Backend.startShared()
        io {
            // Seeds the backend while acting as the first account, then drops the token so the
            // launch must restore it itself.
            ApiClient.INSTANCE.authToken = ann.token
            ApiClient.INSTANCE.apiService.syncContactsToMainServer(SyncContactsRequest(contacts = listOf(ContactSyncDto(bob.peerId, "Bobby", "", "Family"))))
            // A message from the second account to the first waits on the backend to be pulled at
            // launch.
            ApiClient.INSTANCE.apiService.sendMessage(MessageRequest(senderPeerId = bob.peerId, receiverPeerId = ann.peerId, content = "Are you in?"))
            ApiClient.INSTANCE.authToken = null
        }
        backend.setPlan(ann.peerId, "pro")
        Accounts.store(ann)
        io {
            // A local-only call log and contact that the launch must upload or keep.
            dao.insertCallLog(CallLog("c1", "22222222", "Cat", callType = "audio", direction = "outgoing"))
            dao.insertContact(Contact("33333333", "Dan"))
        }
        host.launch()
        assertEquals(ann.token, ApiClient.INSTANCE.authToken)
        assertEquals(host.fcmToken, backend.deviceToken(ann.peerId))
        // Only the local call log reaches the backend's log for this user.
        assertEquals(listOf("c1"), backend.callLogs(ann.peerId))
        val contacts = io { dao.getAllContacts() }.sortedBy { it.name }.map { listOf(it.name, it.category, it.hasMobileApp) }
        // The backend contact brings its saved name, category and app flag; the local-only contact
        // keeps the default category and no app flag.
        assertEquals(listOf(listOf("Bobby", "Family", true), listOf("Dan", "My Contacts", false)), contacts)
        val message = io { dao.getAllMessages() }.single()
        // The pulled message is stored as incoming, threaded under its sender and marked
        // delivered.
        assertEquals(listOf("Are you in?", bob.peerId, true, "delivered"), listOf(message.content, message.threadPeerId, message.isIncoming, message.status))
        val account = io { dao.getUserAccount() }!!
        // The pro plan is refreshed into the stored account's plan, name and quota.
        assertEquals(listOf("pro", "Pro Resident", 1000), listOf(account.plan, account.planName, account.baseQuota))
        assertTrue(account.features, account.features.contains("\"gate_unlock\":true"))
        val urls = CallManager.getInstance(app).iceServers.flatMap { it.urls }
        // ICE servers fetched at launch include the backend's TURN address.
        assertTrue(urls.toString(), urls.any { it.startsWith("turn:127.0.0.1:3478") })
    }

    @Test
    fun withoutAStoredTokenTheMainScreenSendsToSignIn() {
        // A stored account with an empty token counts as signed out: the main screen opens sign-in
        // and deletes the account.
        Accounts.store(Accounts.create("Ann", "Lee").copy(token = ""))
        host.start(mainIntent())
        assertTrue(host.foreground() is AuthActivity)
        assertNull(io { dao.getUserAccount() })
    }

    @Test
    fun aNewFcmTokenIsSyncedForTheStoredPeerOnly() {
        // A token arriving before any account is stored is bound to nobody.
        host.newToken("fcm-unclaimed")
        val ann = Accounts.create("Ann", "Lee")
        assertNull(Backend.startShared().deviceToken(ann.peerId))
        Accounts.store(ann)
        host.newToken("fcm-refreshed")
        assertEquals("fcm-refreshed", Backend.startShared().deviceToken(ann.peerId))
    }

    @Test
    fun signOutAsksFirstThenUnbindsClearsEverythingAndOpensSignIn() {
        val ann = Accounts.create("Ann", "Lee")
        Accounts.store(ann)
        // A PIN put into the secure preferences must be gone after sign-out.
        app.getSharedPreferences("cally360_secure_prefs", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit()
        host.launch()
        assertEquals(host.fcmToken, Backend.startShared().deviceToken(ann.peerId))
        // Sign-out first opens a confirmation titled Sign Out.
        host.tap("btnLogout")
        assertEquals("Sign Out", text("text1"))
        // In the confirmation, the btnStartAudioCall view cancels and keeps the account and the
        // main screen.
        host.tap("btnStartAudioCall")
        assertTrue(host.foreground() is MainActivity)
        assertEquals(ann.peerId, io { dao.getUserAccount() }!!.peerId)
        host.tap("btnLogout")
        // The btnStartVideoCall view confirms, opening sign-in.
        host.tap("btnStartVideoCall")
        assertTrue(host.foreground() is AuthActivity)
        host.back()
        // Back from sign-in leaves no activity, so the main screen was finished.
        assertNull(host.foreground())
        // Sign-out unbinds the device token and clears the account, contacts, call history and
        // secure preferences.
        assertNull(Backend.startShared().deviceToken(ann.peerId))
        assertNull(io { dao.getUserAccount() })
        assertTrue(io { dao.getAllContacts() + dao.getCallHistory() }.isEmpty())
        assertTrue(app.getSharedPreferences("cally360_secure_prefs", Context.MODE_PRIVATE).all.isEmpty())
    }
}

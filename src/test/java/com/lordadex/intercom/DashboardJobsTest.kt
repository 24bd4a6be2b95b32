/*
 * Robolectric tests for the dashboard's actions, driven through AppHost against a shared
 * in-process Backend that is reset before each test. signedIn stores a fresh account whose plan is
 * set on the backend first, launches the app and reopens the dashboard so the plan's features
 * apply. Views are found by id name, and shown() searches only inside nav_host_fragment so that
 * the dashboard's own views are meant. Results are read from toasts, the started CallActivity's
 * extras, intents leaving the app, the clipboard, the content resolver and the backend's unlock
 * counts.
 */
package com.lordadex.intercom

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dashboard's jobs from the app's start: profile, plan features, my QR and link, dial pad, gates, recent calls. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    private val dao = db.scannerDao()
    private val host by lazy { AppHost() }
    private val backend = Backend.startShared()

    @Before
    fun backend() {
        backend.reset()
    }

    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    /**
     * Runs a suspending DAO call to completion on the IO dispatcher, since Room refuses the main
     * thread.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * Resolves the id name to a resource id at run time and returns the view's visibility; the !!
     * fails the test if the dashboard lacks that view.
     */
    private fun shown(id: String) = host.find("nav_host_fragment").findViewById<View>(app.resources.getIdentifier(id, "id", app.packageName))!!.visibility

    /** Signs in as a new account and opens the dashboard; on the pro plan when asked. */
    private fun signedIn(first: String, last: String, plan: String = "free"): UserAccount {
        val account = Accounts.create(first, last)
        // The plan is set on the server before the account is stored, so the sync that runs at
        // start-up already picks it up.
        backend.setPlan(account.peerId, plan)
        Accounts.store(account)
        host.launch()
        host.tap("llNavDashboard") // again, with the plan's features that the start's sync stored
        return account
    }

    /** Taps the dial pad's keys, found as DashboardFragment finds them: by their labels. */
    private fun dial(digits: String) {
        for (digit in digits) {
            // The key is clicked and the host settled after each digit so the dialer updates its
            // number before the next key.
            keyFor(host.find("glDialpad"), digit.toString())!!.performClick()
            host.settle()
        }
    }

    /**
     * Depth-first, the first match wins; it returns the label's parent because the clickable key
     * is the container around the label.
     */
    private fun keyFor(view: View, label: String): View? = when {
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { keyFor(view.getChildAt(it), label) }
        view is TextView && view.text.toString() == label -> view.parent as View
        else -> null
    }

    private fun callExtras(): List<Any?> {
        val call = host.foreground() as CallActivity
        val extras = call.intent.extras!!
        // Five extras, followed by whether CALL_UUID is non-empty, so every expected list ends in
        // true.
        return listOf("CALLER_NAME", "CALLER_PEER_ID", "CALL_PURPOSE", "CALL_TYPE", "IS_OUTGOING").map { extras.get(it) } +
            (extras.getString("CALL_UUID")!!.isNotEmpty())
    }

    @Test
    fun dashboardShowsTheAccountAndTheQuickButtonsItsPlanAllows() {
        val ann = signedIn("ann", "Lee")
        // The initial is upper-cased ("ann" gives "A") while the name is shown as typed.
        assertEquals(listOf("A", "ann Lee", "ID: ${ann.peerId}", "FREE PLAN"),
            listOf("tvUserAvatarInitial", "tvResidentName", "tvIntercomId", "tvPlanBadge").map { text(it) })
        // On the free plan the unlock-gate button stays hidden.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE),
            listOf("btnQuickUnlockGate", "btnQuickDirectCall", "btnShowMyQr").map { shown(it) })
        assertEquals(View.VISIBLE, shown("tvEmptyRecentCalls"))
    }

    @Test
    fun recentCallsAreListedWithTheSavedContactNames() {
        io {
            // The log's own name is "Caller", but the saved contact's name takes its place on the
            // row.
            dao.insertCallLog(CallLog("c1", "44444444", "Caller", callType = "video", direction = "incoming"))
            dao.insertContact(Contact("44444444", "Dora"))
        }
        signedIn("Ann", "Lee")
        assertEquals(listOf("Dora", "Received Video • 0s"), listOf(text("tvHistoryName"), text("tvHistoryDetail")))
        // The peer is already a contact, so no save icon appears, and the list is not empty.
        assertEquals(listOf(View.GONE, View.GONE), listOf("ivHistorySaveContact", "tvEmptyRecentCalls").map { shown(it) })
    }

    @Test
    fun myQrCodeHoldsTheLinkAndIsSavedAndShared() {
        val ann = signedIn("Ann", "Lee")
        val link = "https://portal.example/intercom.php/?id=${ann.peerId}"
        host.tap("btnShowMyQr")
        // The QR bitmap is decoded with ZXing from its raw pixels; PURE_BARCODE tells the reader
        // the image holds nothing but the code.
        val bitmap = ((host.find("ivGeneratedQr") as ImageView).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        assertEquals(link, QRCodeReader().decode(source, mapOf(DecodeHintType.PURE_BARCODE to true)).text)
        assertEquals(listOf("ID: ${ann.peerId}", link), listOf(text("tvQrPeerIdDisplay"), text("tvQrWebUrl")))
        host.tap("btnSaveQrImage")
        assertEquals("QR Code saved to Gallery!", AppHost.toast())
        // Robolectric's shadow content resolver records inserts: exactly one image goes into
        // external storage, under a file name built from the peer id.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("phonara_qr_${ann.peerId}.png", insert.contentValues.getAsString("_display_name"))
        host.tap("btnShareQrLink")
        // The share goes out through a chooser; the wrapped intent's text must end with the link.
        val shared = host.outside.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
    }

    @Test
    fun theLinkIsCopiedAndShared() {
        val ann = signedIn("Ann", "Lee")
        val link = "https://portal.example/intercom.php/?id=${ann.peerId}"
        host.tap("btnCopyPeerId")
        assertEquals("Intercom link copied to clipboard!", AppHost.toast())
        assertEquals(link, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        host.tap("btnQuickShareLink")
        val chooser = host.outside.last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("Nimbus Intercom Link", "Connect with me on Nimbus Intercom:\n$link"),
            listOf(shared.getStringExtra(Intent.EXTRA_SUBJECT), shared.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun dialPadLooksUpTheNameAndCallsWithTheTypedPurpose() {
        signedIn("Ann", "Lee")
        val bob = Accounts.create("Bob", "Stone")
        host.tap("btnQuickDirectCall")
        // Dials "12" and wipes it with a long press; then dials the id plus a stray 9, removed by
        // one tap, so a long press clears the whole number while a tap removes only the last
        // digit.
        dial("12")
        host.find("btnBackspace").performLongClick()
        host.settle()
        dial(bob.peerId + "9")
        host.tap("btnBackspace")
        assertEquals(bob.peerId, text("tvDialerNumber"))
        // The name appears only after the clock advances 500 ms, so the lookup runs on a delay
        // rather than on each keystroke.
        host.advance(java.time.Duration.ofMillis(500))
        assertEquals("Bob Stone", text("tvDialerName"))
        host.tap("chipOther")
        host.type("etCustomPurpose", "Parcel pickup")
        host.tap("btnCall")
        // The typed custom purpose reaches the call as is, with CALL_TYPE "audio".
        assertEquals(listOf("Bob Stone", bob.peerId, "Parcel pickup", "audio", true, true), callExtras())
    }

    @Test
    fun dialPadRefusesACallWithoutIdOrPurpose() {
        signedIn("Ann", "Lee")
        host.tap("btnQuickDirectCall")
        // An empty ID is refused first; once a number is entered, a missing purpose is refused
        // instead.
        host.tap("btnCall")
        assertEquals("Please enter an Intercom ID", AppHost.toast())
        dial("12345678")
        host.tap("btnCall")
        assertEquals("Please select or type a call purpose", AppHost.toast())
        // The dialer dialog stays open after the refusal.
        assertTrue(host.dialog() != null)
    }

    @Test
    fun oneGateIsConfirmedThenUnlocked() {
        // Only the pro plan shows the unlock-gate button; addGate returns the new gate's id.
        val ann = signedIn("Ann", "Lee", "pro")
        val gate = backend.addGate(ann.peerId, "Main Gate", "Lee House")
        host.tap("btnQuickUnlockGate")
        // With a single gate, the app asks for confirmation of that gate directly.
        assertEquals("Are you sure you want to unlock 'Main Gate'?", text("message"))
        host.tap("\"Unlock Gate\"")
        assertEquals("'Main Gate' Unlocked Successfully!", AppHost.toast())
        assertEquals(1, backend.unlockCount(ann.peerId, gate))
    }

    @Test
    fun withSeveralGatesTheChosenOneIsUnlocked() {
        val ann = signedIn("Ann", "Lee", "pro")
        backend.addGate(ann.peerId, "Main Gate", "Lee House")
        val side = backend.addGate(ann.peerId, "Side Door", "Lee House")
        host.tap("btnQuickUnlockGate")
        // With several gates, the person first picks one from a list, then confirms it.
        host.tap("\"Side Door\"")
        host.tap("\"Unlock Gate\"")
        assertEquals("'Side Door' Unlocked Successfully!", AppHost.toast())
        assertEquals(1, backend.unlockCount(ann.peerId, side))
    }

    @Test
    fun noGatesOrAFailedUnlockShowTheAppsMessages() {
        val ann = signedIn("Ann", "Lee", "pro")
        host.tap("btnQuickUnlockGate")
        // With no gates configured, only a toast is shown and no dialog opens.
        assertEquals("No smart locks or gates configured for your account", AppHost.toast())
        backend.addGate(ann.peerId, "Main Gate", "Lee House")
        host.tap("btnQuickUnlockGate")
        backend.reset() // the gate is gone on the server before the person confirms
        host.tap("\"Unlock Gate\"")
        assertEquals("Failed to unlock gate", AppHost.toast())
    }

    @Test
    fun aRecentCallIsCalledBackAfterChoosingThePurpose() {
        val bob = Accounts.create("Bob", "Stone")
        Accounts.store(Accounts.create("Ann", "Lee"))
        io { dao.insertCallLog(CallLog("c1", bob.peerId, "Bob Stone", callType = "audio", direction = "missed")) }
        host.launch()
        // The video icon decides the call type, so the missed audio call is returned as video.
        host.tap("ivHistoryVideoCall")
        assertEquals(listOf("Bob Stone", "ID: ${bob.peerId}"), listOf(text("tvPurposeTargetName"), text("tvPurposeTargetId")))
        host.tap("chipDelivery")
        host.tap("btnConfirmCall")
        assertEquals(listOf("Bob Stone", bob.peerId, "Delivery", "video", true, true), callExtras())
    }

    @Test
    fun aRecentCallersContactIsSavedFromTheRow() {
        Accounts.store(Accounts.create("Ann", "Lee"))
        io { dao.insertCallLog(CallLog("c1", "55555555", "Eve Park", remotePhone = "+1 555 0100", callType = "audio", direction = "incoming")) }
        host.launch()
        host.tap("ivHistorySaveContact")
        // The dialog is prefilled with the log's name, peer id and phone.
        assertEquals(listOf("Eve Park", "55555555", "+1 555 0100"), listOf("etContactName", "etContactPeerId", "etContactPhone").map { text(it) })
        host.type("etContactName", "Eve")
        host.tap("btnSaveContact")
        assertEquals("Contact 'Eve' saved!", AppHost.toast())
        // The contact is stored under the peer id, replacing the log's name in the lookup.
        assertEquals("Eve", io { dao.getContactName("55555555") })
        assertEquals("Eve", text("tvHistoryName"))
        // After saving, the row drops its save icon.
        assertEquals(View.GONE, shown("ivHistorySaveContact"))
    }
}

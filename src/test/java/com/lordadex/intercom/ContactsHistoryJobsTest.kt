/*
 * Robolectric tests for the Contacts and History tabs, driven through AppHost against a shared
 * in-process Backend that is reset before each test while a fresh account is stored. The
 * tall-screen qualifier gives each list room to lay out all its rows. Rows are read with shown(),
 * a depth-first walk that keeps only visible views and so returns rows in layout order. Contacts
 * and call logs are inserted into Room directly, and the Room tables are cleared after each test.
 * The server's side is checked through the contact sync API and backend.callees.
 */
package com.lordadex.intercom

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import backend.Backend
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.CallLog
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.SyncContactsRequest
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
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The Contacts and History tabs from the app's start: list, search, add, call, delete, group call; history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ContactsHistoryJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    private val dao = db.scannerDao()
    private val host by lazy { AppHost() }
    /**
     * Started once per test instance; reset() in signedIn() clears what an earlier test left on
     * it.
     */
    private val backend = Backend.startShared()

    @Before
    fun signedIn() {
        backend.reset()
        // Every test starts signed in, so launching goes straight to MainActivity.
        Accounts.store(Accounts.create("Ann", "Lee"))
    }

    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    /**
     * Room forbids queries on the main thread, so inserts block on the IO dispatcher until they
     * are done.
     */
    private fun save(vararg contacts: Contact) = runBlocking(Dispatchers.IO) { contacts.forEach { dao.insertContact(it) } }

    private fun log(vararg logs: CallLog) = runBlocking(Dispatchers.IO) { logs.forEach { dao.insertCallLog(it) } }

    /** The contacts the server keeps for the signed-in account. */
    private fun serverContacts() = runBlocking(Dispatchers.IO) {
        // Syncing an empty list adds nothing, and the reply carries the peer ids the server holds
        // for the account, in the server's order.
        ApiClient.INSTANCE.apiService.syncContactsToMainServer(SyncContactsRequest(contacts = emptyList())).body()!!.data!!.map { it.peerId }
    }

    /** The visible views with this id, top to bottom. */
    private fun shown(id: Int): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            // An invisible view prunes its whole subtree, so rows hidden by a filter or an empty
            // state are never counted.
            if (view.visibility != View.VISIBLE) return
            if (view.id == id) found += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // When a dialog is open, only its window is searched, not the screen behind it.
        walk(host.dialog()?.window?.decorView ?: host.foreground()!!.window.decorView)
        return found
    }

    private fun texts(id: Int) = shown(id).map { (it as TextView).text.toString() }

    private fun text(name: String) = (host.find(name) as TextView).text.toString()

    private fun openTab(tab: String) {
        host.launch()
        host.tap(tab)
    }

    /** The extras the call screen was started with, in the order the callers write them. */
    private fun callExtras(vararg names: String): List<Any?> {
        val call = host.foreground() as CallActivity
        // get returns null for an extra the caller did not set, so a missing extra shows up as
        // null in the compared list.
        return names.map { call.intent.extras!!.get(it) }
    }

    @Test
    fun contactsListOnlineFirstThenByNameAndSearchFiltersByNameOrId() {
        openTab("llNavContacts")
        // Before any contact is saved, the empty-state view is shown.
        assertEquals(View.VISIBLE, host.find("llEmptyContacts").visibility)
        save(Contact("5551234567", "Bob", hasMobileApp = false), Contact("cally_42", "amy", isOnline = true, hasMobileApp = true),
            Contact("77", "Ada", hasMobileApp = true))
        // Leaving and reopening the tab makes the list reload the contacts just inserted into the
        // database.
        host.tap("llNavDashboard")
        host.tap("llNavContacts")
        // Online contacts come first, then the rest by name: amy is online, so she precedes Ada
        // and Bob.
        assertEquals(listOf("amy", "Ada", "Bob"), texts(R.id.tvContactName))
        assertEquals(listOf("A", "A", "B"), texts(R.id.tvContactInitial))
        // The "App Installed" suffix appears only for contacts with hasMobileApp set.
        assertEquals(listOf("ID: cally_42 • 📱 App Installed", "ID: 77 • 📱 App Installed", "ID: 5551234567"), texts(R.id.tvContactPeerId))
        // The search matches regardless of case: "bo" finds Bob, while "42" matches only by id
        // (cally_42).
        host.type("etSearchContacts", "bo")
        assertEquals(listOf("Bob"), texts(R.id.tvContactName))
        host.type("etSearchContacts", "42")
        assertEquals(listOf("amy"), texts(R.id.tvContactName))
        // An empty query shows all three contacts again.
        host.type("etSearchContacts", "")
        assertEquals(3, texts(R.id.tvContactName).size)
    }

    @Test
    fun addContactRefusesAnEmptyIdThenSavesOnTheDeviceAndTheServer() {
        openTab("llNavContacts")
        host.tap("btnAddContact")
        host.type("etContactName", "Cleo Park")
        // A name without an Intercom ID is refused before anything is saved.
        host.tap("btnSaveContact")
        assertEquals("Please enter a name and an Intercom ID", AppHost.toast())
        host.type("etContactPeerId", "cally_31")
        host.type("etContactPhone", "+44 20 7946")
        host.tap("btnSaveContact")
        assertEquals("Contact saved!", AppHost.toast())
        assertEquals(listOf("Cleo Park"), texts(R.id.tvContactName))
        val saved = runBlocking(Dispatchers.IO) { dao.getAllContacts() }.single()
        // A contact added by hand is saved with hasMobileApp set to true.
        assertEquals(listOf("cally_31", "+44 20 7946", true), listOf(saved.peerId, saved.mobile, saved.hasMobileApp))
        assertEquals(listOf("cally_31"), serverContacts())
    }

    @Test
    fun callingAContactAsksThePurposeThenInitiatesTheCallAndOpensTheCallScreen() {
        val bob = Accounts.create("Bob", "Stone")
        save(Contact(bob.peerId, "Bob Stone", "5550100"), Contact("404404", "Gone"))
        openTab("llNavContacts")
        // The ":n" suffix picks the nth matching view, counting from 1; row 2 is "Gone", whose id
        // 404404 has no account on the backend, so the call fails with 404 and the app stays on
        // MainActivity.
        host.tap("ivCallAudio:2")
        host.tap("chipGuest")
        host.tap("btnConfirmCall")
        assertEquals("Intercom call failed (404)", AppHost.toast())
        assertTrue(host.foreground() is MainActivity)

        host.tap("ivCallVideo:1")
        assertEquals(listOf("Bob Stone", "ID: " + bob.peerId), listOf(text("tvPurposeTargetName"), text("tvPurposeTargetId")))
        host.tap("btnConfirmCall")
        assertEquals("Please select a purpose", AppHost.toast())
        host.tap("chipOther")
        // The typed purpose is trimmed: " Parcel drop " arrives as "Parcel drop".
        host.type("etCustomPurposeSelect", " Parcel drop ")
        host.tap("btnConfirmCall")
        assertEquals("Calling Bob Stone...", AppHost.toast())
        val extras = callExtras("CALLER_NAME", "CALLER_PEER_ID", "CALLER_PHONE", "CALL_PURPOSE", "CALL_TYPE", "IS_OUTGOING")
        assertEquals(listOf("Bob Stone", bob.peerId, "5550100", "Parcel drop", "video", true), extras)
        // The backend must have signalled only the called peer under the call's UUID.
        assertEquals(listOf(bob.peerId), backend.callees(callExtras("CALL_UUID")[0] as String))
    }

    @Test
    fun deletingAContactAsksThenRemovesItWithAndWithoutPrefixHereAndOnTheServer() {
        save(Contact("cally_77", "Zed"), Contact("77", "Zed (old)"), Contact("88", "Yan"))
        openTab("llNavContacts")
        // Opening the tab has already uploaded the device's contacts to the server.
        assertTrue(serverContacts().contains("cally_77"))
        // The rows sort as Yan, Zed, Zed (old), so row 2 is the contact with id cally_77.
        host.tap("ivDeleteContact:2")
        assertEquals("Delete Zed from your contacts?", text("message"))
        host.tap("\"Delete\"")
        assertEquals("Contact deleted", AppHost.toast())
        // Deleting Zed removes both rows locally, the prefixed cally_77 and the bare 77, so only
        // Yan is left.
        assertEquals(listOf("Yan"), texts(R.id.tvContactName))
        // On the server, cally_77 is gone while 88 and 77 remain, in that order.
        assertEquals(listOf("88", "77"), serverContacts())
    }

    @Test
    fun groupCallNeedsAContactThenCallsTheChosenOnes() {
        val bob = Accounts.create("Bob", "Stone")
        val cat = Accounts.create("Cat", "Moss")
        save(Contact(bob.peerId, "Bob Stone"), Contact(cat.peerId, "Cat Moss"), Contact("99", "Dan"))
        openTab("llNavContacts")
        host.tap("btnGroupCall")
        // Starting a group call with nothing selected is refused.
        host.tap("btnStartGroupCall")
        assertEquals("Please select at least 1 contact", AppHost.toast())
        // Rows sort as Bob Stone, Cat Moss, Dan, so these two taps select the two real accounts.
        host.tap("cbSelect:1")
        host.tap("cbSelect:2")
        assertEquals("2 / 50 Selected", text("tvSelectionCount"))
        host.tap("btnStartGroupCall")
        val extras = callExtras("CALL_UUID", "CALLER_NAME", "CALL_PURPOSE", "CALL_TYPE", "IS_OUTGOING")
        // The call UUID is "group_call_" followed by digits only.
        assertTrue(extras[0].toString(), (extras[0] as String).matches(Regex("group_call_\\d+")))
        assertEquals(listOf("Group Call (2 participants)", "Group Intercom Call", "video", true), extras.drop(1))
        // Dan, with id 99, was not selected and must not be signalled.
        assertEquals(setOf(bob.peerId, cat.peerId), backend.callees(extras[0] as String).toSet())
    }

    @Test
    fun historyListsNewestFirstWithSavedNamesAndTheChipsFilterByDirection() {
        val now = System.currentTimeMillis()
        save(Contact("55", "Eve"), Contact("cally_66", "Fay", mobile = "+1 (555) 010-0200"))
        // Each log exercises one rule: CALLY_55 matches Eve's 55 ignoring prefix and case, an
        // empty peer id with phone 15550100200 matches Fay's formatted mobile by digits, an
        // unsaved gst_9 shows as "Visitor (gst_9)", and the timestamps one second apart fix the
        // order.
        log(CallLog("c1", "CALLY_55", "", remotePurpose = "Delivery", callType = "video", direction = "outgoing", timestamp = now - 4000, durationSeconds = 125),
            CallLog("c2", "", "Visitor", remotePhone = "15550100200", callType = "audio", direction = "incoming", timestamp = now - 3000, durationSeconds = 45),
            CallLog("c3", "gst_9", "Visitor", callType = "audio", direction = "missed", timestamp = now - 2000),
            CallLog("c4", "gst_8", "Hal", callType = "audio", direction = "rejected", timestamp = now - 1000))
        openTab("llNavHistory")
        // Newest first: c4 at now-1000, down to c1 at now-4000.
        assertEquals(listOf("Hal", "Visitor (gst_9)", "Fay", "Eve"), texts(R.id.tvHistoryName))
        // A rejected call reads "Audio Call • 0s" and a missed call shows no duration; 125 seconds
        // gives "2m 5s" and 45 seconds gives "45s".
        assertEquals(listOf("Audio Call • 0s", "Missed Audio", "Received Audio • 45s", "Outgoing Video • 2m 5s"), texts(R.id.tvHistoryDetail))
        // Only c1 has a remote purpose, so only its row shows the purpose line.
        assertEquals(listOf("Purpose: Delivery"), texts(R.id.tvHistoryPurpose))
        assertEquals(SimpleDateFormat("MMM d, hh:mm a", Locale.getDefault()).format(Date(now - 1000)), texts(R.id.tvHistoryTime)[0])
        val missedIcon = host.find("ivCallTypeIcon:2") as ImageView
        // Row 2 is the missed call, whose icon is tinted apple_red with SRC_ATOP.
        assertEquals(PorterDuffColorFilter(ContextCompat.getColor(app, R.color.apple_red), PorterDuff.Mode.SRC_ATOP), missedIcon.colorFilter)

        host.tap("chipMissed")
        // The Missed chip keeps only the missed call; the rejected one does not count as missed.
        assertEquals(listOf("Visitor (gst_9)"), texts(R.id.tvHistoryName))
        host.tap("chipIncoming")
        assertEquals(listOf("Fay"), texts(R.id.tvHistoryName))
        host.tap("chipOutgoing")
        assertEquals(listOf("Eve"), texts(R.id.tvHistoryName))
        host.tap("chipAll")
        assertEquals(4, texts(R.id.tvHistoryName).size)
    }

    @Test
    fun clearAsksThenEmptiesTheHistoryOnTheDevice() {
        log(CallLog("c1", "55", "Eve", callType = "audio", direction = "outgoing"))
        openTab("llNavHistory")
        // Clearing first asks for confirmation in a dialog titled Clear Recent Calls.
        host.tap("btnClearHistory")
        assertEquals("Clear Recent Calls", text("alertTitle"))
        host.tap("\"Clear on Device\"")
        assertEquals("Phone call history cleared", AppHost.toast())
        assertEquals(View.VISIBLE, host.find("llEmptyHistory").visibility)
        // The table itself is emptied, not only the list on screen.
        assertEquals(0, runBlocking(Dispatchers.IO) { dao.getCallHistory() }.size)
    }

    @Test
    fun callBackFromHistoryAsksThePurposeThenCallsThePeer() {
        val bob = Accounts.create("Bob", "Stone")
        log(CallLog("c1", bob.peerId, "Bob Stone", remotePhone = "5550100", callType = "video", direction = "missed"))
        openTab("llNavHistory")
        // The icon tapped decides the call type, so a missed video call is returned as audio.
        host.tap("ivHistoryAudioCall")
        assertEquals("Bob Stone", text("tvPurposeTargetName"))
        host.tap("btnConfirmCall")
        assertEquals("Please select a purpose", AppHost.toast())
        host.tap("chipSecurity")
        host.tap("btnConfirmCall")
        // Calling back from History shows a connecting toast with the peer id, not the "Calling
        // <name>" toast of the Contacts tab.
        assertEquals("Connecting Intercom: ${bob.peerId}...", AppHost.toast())
        val extras = callExtras("CALLER_NAME", "CALLER_PEER_ID", "CALLER_PHONE", "CALL_PURPOSE", "CALL_TYPE", "IS_OUTGOING")
        assertEquals(listOf("Bob Stone", bob.peerId, "5550100", "Security", "audio", true), extras)
        assertEquals(listOf(bob.peerId), backend.callees(callExtras("CALL_UUID")[0] as String))
    }

    @Test
    fun saveContactFromHistoryOpensTheFilledDialogAndNamesTheRow() {
        log(CallLog("c1", "gst_9", "Visitor", remotePhone = "5550100", callType = "audio", direction = "incoming"))
        openTab("llNavHistory")
        host.tap("ivHistorySaveContact")
        // For this log, the dialog starts with an empty name and the peer id and phone filled in.
        assertEquals(listOf("", "gst_9", "5550100"), listOf(text("etContactName"), text("etContactPeerId"), text("etContactPhone")))
        host.type("etContactName", "Gus")
        host.tap("btnSaveContact")
        assertEquals("Contact 'Gus' saved!", AppHost.toast())
        assertEquals(listOf("Gus"), texts(R.id.tvHistoryName))
        // Once the peer is a saved contact, the row takes the contact's name and drops its save
        // icon.
        assertEquals(0, shown(R.id.ivHistorySaveContact).size)
        // The saved contact is also uploaded to the server.
        assertEquals(listOf("gst_9"), serverContacts())
    }
}

/*
 * Drives the incoming-call path end to end under Robolectric: a simulated other phone places a
 * call through the local backend, the push reaches the app, and the tests follow it through the
 * ringing notification, the telecom connection, the ringing screen and the call screen. Each test
 * starts from a reset backend, no CallManager singleton and a freshly stored signed-in account.
 * Teardown ends any live call, stops the ringtone, deletes the shared calls node and clears the
 * database, so no state leaks into the next test. Outcomes are read from call state,
 * notifications, the backend's call status and the local call history.
 */
package com.lordadex.intercom

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telecom.Connection
import android.view.View
import android.widget.TextView
import backend.Backend
import com.google.firebase.database.FirebaseDatabase
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import com.lordadex.intercom.driver.OtherPhone
import com.lordadex.intercom.driver.Shade
import com.lordadex.intercom.telecom.CallyConnectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CallManager
import unnamed.CallRingtoneManager
import unnamed.CallState
import java.time.Duration

/** The incoming call (J29-J32): the other phone calls, the push rings, and the user answers or not. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallJobsTest {
    /**
     * Shared application and database; the test database is wiped in clear() after each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    /**
     * Lazy so the host is built only after signIn has reset the backend and stored the account.
     */
    private val host by lazy { AppHost() }
    private val backend = Backend.startShared()
    private lateinit var me: UserAccount
    private lateinit var other: OtherPhone

    @Before
    fun signIn() {
        // The backend is started once and shared, so its state must be reset before every test.
        backend.reset()
        // Dropping the singleton forces getInstance below to build a fresh CallManager for this
        // test.
        CallManager.instance = null
        me = Accounts.create("Ann", "Lee")
        Accounts.store(me)
        other = OtherPhone(host)
        host.launch()
    }

    @After
    fun clear() {
        // Ending the call only when not idle keeps teardown from ending a call that never started.
        CallManager.instance?.let { if (it.callState.value != CallState.IDLE) it.endCall() }
        CallRingtoneManager.INSTANCE.stop(app)
        // Removes every call node so status listeners from one test do not see the next test's
        // calls.
        FirebaseDatabase.getInstance().reference.child("calls").removeValue()
        host.settle()
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    /**
     * Getter, not a stored field, so it always reads the current singleton after signIn has
     * cleared it.
     */
    private val calls get() = CallManager.getInstance(app)

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Reads the call's status straight from the realtime database, not through the app.
     */
    private fun status(id: String) = FirebaseDatabase.getInstance().reference.child("calls/$id/status").get().result.value

    /**
     * Throws unless exactly one history row has this call id, so duplicate logging fails the test.
     */
    private fun log(id: String) = runBlocking(Dispatchers.IO) { db.scannerDao().getCallHistory() }.single { it.callUuid == id }

    private fun push(vararg pairs: Pair<String, String>) = host.push(mapOf(*pairs))

    @Test
    fun aPushForTheUserRingsWithTheCallNotificationAndTheRingingScreenShowsTheSavedName() {
        // Saving the caller as a contact lets the test tell apart where the saved name is shown
        // and where the account name is.
        runBlocking(Dispatchers.IO) { db.scannerDao().insertContact(Contact(other.peerId, "Olive from 4B")) }
        other.call(me.peerId, "audio", "Delivery", "+15550100")
        val id = other.callId!!
        // While the phone is still ringing, the app already reports CONNECTING for the pushed call
        // id.
        assertEquals(listOf(CallState.CONNECTING, id), listOf(calls.callState.value, calls.callId))
        assertEquals(Connection.STATE_RINGING, (CallyConnectionService.pendingConnections[id] as Connection).state)
        val ringing = notifications().single()
        // The notification carries the caller's account name and the call purpose, while the
        // ringing screen below shows the saved contact name.
        assertEquals(listOf("Olive Stone", "Delivery", Notification.CATEGORY_CALL),
            listOf(ringing.extras.getString(Notification.EXTRA_TITLE), ringing.extras.getString(Notification.EXTRA_TEXT), ringing.category))
        assertNotNull(ringing.fullScreenIntent)
        assertNotNull(ringing.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, android.app.PendingIntent::class.java))
        assertNotNull(ringing.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, android.app.PendingIntent::class.java))
        // Still ringing after 30 seconds; the last test shows the ring has timed out by 60
        // seconds.
        host.advance(Duration.ofSeconds(30))
        assertTrue(CallRingtoneManager.active)

        Shade.tap(host, "")
        assertTrue(host.foreground() is IncomingCallActivity)
        assertEquals(listOf("Olive from 4B", "+15550100", "Delivery"),
            listOf(text("tvIncomingCallerName"), text("tvIncomingCallPhone"), text("tvIncomingCallPurpose")))
        // The callee has written no status past ringing at this point.
        assertEquals(listOf("ringing"), backend.callStatuses(id))
    }

    @Test
    fun pushesForAnotherPeerOrWithNobodySignedInAreDropped() {
        // The target id names the other phone, not the signed-in user, so the push is ignored.
        push("type" to "incoming_call", "call_uuid" to "call-1", "caller_name" to "Olive", "target_peer_id" to "cally_" + other.peerId)
        assertEquals(CallState.IDLE, calls.callState.value)
        // With the account table empty nobody is signed in, so even a push aimed at this user is
        // dropped.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        push("type" to "incoming_call", "call_uuid" to "call-2", "caller_name" to "Olive", "target_peer_id" to me.peerId)
        assertEquals(CallState.IDLE, calls.callState.value)
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun aRepeatedPushOrOneDuringAnotherCallIsDropped() {
        // Prefix and peer id differ only in case from the stored id, so this push is still
        // accepted as this user's.
        val ring = arrayOf("type" to "incoming_call", "call_uuid" to "call-1", "caller_name" to "Olive", "target_peer_id" to "Cally_" + me.peerId.uppercase())
        push(*ring)
        Shade.tap(host, "Decline")
        assertEquals(CallState.IDLE, calls.callState.value)
        // Same call id as the one just declined, so the repeat is ignored.
        push(*ring)
        assertEquals(CallState.IDLE, calls.callState.value)
        assertTrue(notifications().isEmpty())

        other.call(me.peerId)
        Shade.tap(host, "Answer")
        // A push arriving during a connected call leaves that call, its id and its single ongoing
        // notification untouched.
        push("type" to "incoming_call", "call_uuid" to "call-2", "caller_name" to "Carl", "target_peer_id" to me.peerId)
        assertEquals(listOf(CallState.CONNECTED, other.callId), listOf(calls.callState.value, calls.callId))
        assertEquals("Ongoing Call", notifications().single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun acceptingOnTheRingingScreenConnectsTheCallAsCallee() {
        other.call(me.peerId, "audio", "Guest")
        val id = other.callId!!
        Shade.tap(host, "")
        host.tap("btnAcceptCall")
        assertTrue(host.foreground() is CallActivity)
        assertEquals(CallState.CONNECTED, calls.callState.value)
        assertTrue(other.connected)
        assertEquals("accepted", status(id))
        assertFalse(CallRingtoneManager.active)
        assertEquals("Talking with Olive Stone", notifications().single().extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Connection.STATE_ACTIVE, (CallyConnectionService.pendingConnections[id] as Connection).state)
        host.tap("btnEndCall")
        // Ending the answered call writes one history row with direction incoming.
        assertEquals(listOf("incoming", id), log(id).let { listOf(it.direction, it.callUuid) })
    }

    @Test
    fun theCallersIceRestartIsAnsweredAndConnectsAgain() {
        other.call(me.peerId)
        Shade.tap(host, "Answer")
        // The caller writes a new offer; the callee must take it as its remote description and
        // answer it again.
        other.restartIce()
        val offer = FirebaseDatabase.getInstance().reference.child("calls/${other.callId}/offer").get().result.value
        assertEquals(offer, calls.getPrimaryConnection()!!.remoteDescription.description)
        assertTrue(other.connected)
    }

    @Test
    fun theNotificationsAnswerAndTelecomsAnswerOpenTheCallScreenToo() {
        other.call(me.peerId)
        Shade.tap(host, "Answer")
        assertTrue(host.foreground() is CallActivity)
        assertEquals(CallState.CONNECTED, calls.callState.value)
        other.hangUp()
        assertTrue(host.foreground() is MainActivity)

        other.call(me.peerId)
        (CallyConnectionService.pendingConnections[other.callId] as Connection).onAnswer()
        // Settling lets the work posted by the answer run before the assertions.
        host.settle()
        assertTrue(host.foreground() is CallActivity)
        assertEquals(CallState.CONNECTED, calls.callState.value)
        assertTrue(other.connected)
    }

    @Test
    fun decliningOnTheRingingScreenLogsARejectedCallAndTellsTheCaller() {
        other.call(me.peerId, "video", "Guest")
        val id = other.callId!!
        Shade.tap(host, "")
        host.tap("btnDeclineCall")
        assertTrue(host.foreground() is MainActivity)
        assertEquals(CallState.IDLE, calls.callState.value)
        assertFalse(CallRingtoneManager.active)
        assertTrue(notifications().isEmpty())
        assertEquals("rejected", status(id))
        // The declined call is logged with the caller's peer id, account name and the video call
        // type.
        assertEquals(listOf("rejected", other.peerId, "Olive Stone", "video"), log(id).let { listOf(it.direction, it.remotePeerId, it.remoteName, it.callType) })
        // The rejection is also uploaded to the backend's call log for this user.
        assertEquals("rejected", backend.callLog(me.peerId, id)!!.get("direction").asString)
    }

    @Test
    fun theNotificationsDeclineAndTelecomsRejectDeclineToo() {
        other.call(me.peerId)
        val first = other.callId!!
        Shade.tap(host, "Decline")
        assertEquals("rejected", status(first))
        assertEquals("rejected", log(first).direction)

        other.call(me.peerId)
        val second = other.callId!!
        (CallyConnectionService.pendingConnections[second] as Connection).onReject()
        host.settle()
        assertEquals(CallState.IDLE, calls.callState.value)
        assertEquals("rejected", status(second))
    }

    @Test
    fun aCancelPushClosesTheRingingScreenAndTheCallCountsAsMissed() {
        other.call(me.peerId, "audio", "Delivery")
        val id = other.callId!!
        Shade.tap(host, "")
        // The cancel push closes the ringing screen, stops the ring and clears the notification.
        other.cancel()
        assertTrue(host.foreground() is MainActivity)
        assertEquals(CallState.IDLE, calls.callState.value)
        assertFalse(CallRingtoneManager.active)
        assertTrue(notifications().isEmpty())
        assertEquals("missed", log(id).direction)
        assertEquals(1, runBlocking(Dispatchers.IO) { db.scannerDao().getMissedCallCount() })
        // The missed call shows as a badge count of 1 on the main screen.
        assertEquals("1", text("tvHistoryBadge"))
    }

    @Test
    fun aNewCallOnTheRingingScreenIsNotClosedWhenTheEarlierCallEnds() {
        val node = FirebaseDatabase.getInstance().reference.child("calls")
        // Two ringing screens are started for two calls, the second on top of the first.
        for (id in listOf("call-1", "call-2")) {
            node.child("$id/status").setValue("ringing")
            host.start(Intent().setClassName(app, IncomingCallActivity::class.java.name).putExtra("CALL_UUID", id).putExtra("CALLER_NAME", "Olive"))
        }
        // Each screen watches only its own call's status, so cancelling the first call leaves the
        // second screen showing.
        node.child("call-1/status").setValue("cancelled")
        host.settle()
        assertTrue(host.foreground() is IncomingCallActivity)
        node.child("call-2/status").setValue("cancelled")
        host.settle()
        assertTrue(host.foreground() is MainActivity)
    }

    @Test
    fun anAnsweredCallEndedBeforeItsIceServersArriveIsNotJoined() {
        other.call(me.peerId)
        // Answering and ending at once, before ICE servers arrive, must leave no network callback
        // registered.
        calls.startCall()
        calls.endCall()
        host.settle()
        assertTrue(shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).networkCallbacks.isEmpty())
    }

    @Test
    fun theCallNodeEndingOrTheRingTimeoutAlsoEndTheRingingAsMissed() {
        other.call(me.peerId)
        val cancelled = other.callId!!
        Shade.tap(host, "")
        // Only the call node is ended, without a cancel push, and the ringing must still stop as
        // missed.
        other.cancel(push = false)
        assertTrue(host.foreground() is MainActivity)
        assertEquals("missed", log(cancelled).direction)

        other.call(me.peerId)
        val unanswered = other.callId!!
        // With no answer, 60 seconds is past the ring timeout, so the call ends as missed.
        host.advance(Duration.ofSeconds(60))
        assertEquals(CallState.IDLE, calls.callState.value)
        assertFalse(CallRingtoneManager.active)
        assertTrue(notifications().isEmpty())
        assertEquals("missed", log(unanswered).direction)
        assertEquals(View.VISIBLE, host.find("tvHistoryBadge").visibility)
    }
}

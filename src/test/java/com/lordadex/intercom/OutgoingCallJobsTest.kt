/*
 * Drives outgoing calls end to end under Robolectric. Each test places a call, either by tapping
 * through the app or by starting CallActivity with the extras the app's call paths use, and then
 * lets the other phone answer. It then checks the CallManager's state, the call's node under
 * "calls" in Firebase Realtime Database, the Telecom connection, the notifications and what the
 * screen shows. Before every test the Backend is reset, the held CallManager is dropped and a new
 * account is signed in; afterwards any live call is ended, the call nodes are removed and the Room
 * tables are cleared. Every tap, start and advance goes through AppHost, which settles the app
 * before the next assertion.
 */
package com.lordadex.intercom

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.telecom.Connection
import android.view.View
import android.widget.TextView
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CallManager
import unnamed.CallState
import unnamed.MediaEngine
import java.time.Duration

/** The outgoing call session (J33-J38): placed by the app, answered by the other phone. */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    /**
     * Built on first use, which is OtherPhone's creation in signIn. Its constructor grants every
     * permission the manifest requests, so a test that wants a permission denied must deny it
     * after that point.
     */
    private val host by lazy { AppHost() }
    private val backend = Backend.startShared()
    private lateinit var me: UserAccount
    private lateinit var other: OtherPhone

    @Before
    fun signIn() {
        backend.reset()
        // Clears the CallManager held from an earlier test, so the calls getter starts this test
        // without another test's call id or state.
        CallManager.instance = null
        me = Accounts.create("Ann", "Lee")
        Accounts.store(me)
        other = OtherPhone(host)
    }

    @After
    fun clear() {
        // Ends only a call that is still in progress, so a test that fails midway leaves no
        // ringing or connected call for the next one; an idle manager is left alone.
        CallManager.instance?.let { if (it.callState.value != CallState.IDLE) it.endCall() }
        // Removes every call node, not just this test's, so node() and the status reads in the
        // next test start from an empty tree.
        FirebaseDatabase.getInstance().reference.child("calls").removeValue()
        // Lets the ending and the removal run to completion before the tables are cleared.
        host.settle()
        // Room refuses clearAllTables on the main thread, hence the IO dispatcher.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    /**
     * A getter rather than a stored value, so every use asks CallManager.getInstance again after
     * signIn dropped the old instance.
     */
    private val calls get() = CallManager.getInstance(app)

    /**
     * Reads one child of the current call's node, using the app's call id, or the other phone's
     * when the app's is empty. The Task's result is taken without waiting, so the read must
     * already be complete when this runs.
     */
    private fun node(path: String) = FirebaseDatabase.getInstance().reference.child("calls").child(calls.callId.ifEmpty { other.callId!! }).child(path).get().result

    /**
     * Throws ClassCastException when the id names a view that is not a TextView.
     */
    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /** Dials the other phone on the dashboard's keypad, with the purpose Guest. */
    private fun dialOther() {
        host.launch()
        host.tap("btnQuickDirectCall")
        // A key's label, or the second of two when the number shown so far reads the same.
        for (digit in other.peerId) host.tap(if (text("tvDialerNumber") == "$digit") "\"$digit\":2" else "\"$digit\"")
        host.advance(Duration.ofSeconds(1))
        host.tap("chipGuest")
        host.tap("btnCall")
    }

    /** Starts the call screen for an outgoing call to the other phone, as the app's call paths do. */
    private fun startCall(type: String = "audio", peerId: String = other.peerId) {
        host.launch()
        // An audio call by default, with purpose Delivery and a random CALL_UUID, so tests using
        // this path skip the keypad and the purpose chips.
        host.start(Intent().setClassName(app, CallActivity::class.java.name)
            .putExtra("CALL_UUID", java.util.UUID.randomUUID().toString()).putExtra("CALLER_NAME", other.name)
            .putExtra("CALLER_PEER_ID", peerId).putExtra("CALL_PURPOSE", "Delivery")
            .putExtra("CALL_TYPE", type).putExtra("IS_OUTGOING", true))
    }

    /**
     * The notifications currently posted, as Robolectric's NotificationManager shadow records
     * them; the tests expect exactly one while a call rings and none after it ends.
     */
    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Follows one call through both sides. While ringing, the manager is CONNECTING, the node says
     * "ringing" and holds an offer, the Telecom connection is DIALING, the timer reads
     * "Connecting..." and a tone generator exists. After the answer, the state is CONNECTED, the
     * node says "accepted" and the tone generator is gone.
     */
    @Test
    fun aCallFromTheKeypadRingsTheOtherPhoneAndConnectsWhenItAnswers() {
        dialOther()
        val call = host.foreground() as CallActivity
        val id = calls.callId
        assertEquals(CallState.CONNECTING, calls.callState.value)
        assertEquals("ringing", node("status").value)
        assertTrue(node("offer").value.toString().startsWith("v=0"))
        // The call flow leaves a Firebase user signed in.
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(Connection.STATE_DIALING, (CallyConnectionService.pendingConnections[id] as Connection).state)
        assertEquals("Connecting...", text("tvCallTimer"))
        assertNotNull(call.toneGenerator)
        assertEquals("Calling Olive Stone...", notifications().single().extras.getString(Notification.EXTRA_TEXT))
        assertEquals("End Call", notifications().single().actions.single().title)

        other.answer()
        assertEquals(CallState.CONNECTED, calls.callState.value)
        assertTrue(other.connected)
        assertEquals("accepted", node("status").value)
        // After the answer, the caller's ICE candidates have been written under the node (one
        // here) and none remain queued in the manager.
        assertEquals(1, node("callerCandidates").childrenCount)
        assertTrue(calls.queuedIceCandidates.isEmpty())
        assertNull(call.toneGenerator)
        // Two seconds on the device clock replace "Connecting..." with a minutes:seconds timer of
        // two digits each; the timer text is printed if the match fails.
        host.advance(Duration.ofSeconds(2))
        assertTrue(text("tvCallTimer"), text("tvCallTimer").matches(Regex("\\d\\d:\\d\\d")))
    }

    /**
     * Leaves the call unanswered for a full minute of device time. The manager is expected back at
     * IDLE, the status history to be exactly ringing then rejected, the main screen to be in front
     * and every notification to be gone.
     */
    @Test
    fun aCallThatNobodyAnswersEndsAfterSixtySeconds() {
        dialOther()
        // Taken before the timeout, because the reads below need this call's id after the manager
        // has gone idle.
        val id = calls.callId
        host.advance(Duration.ofSeconds(60))
        assertEquals(CallState.IDLE, calls.callState.value)
        assertEquals("rejected", FirebaseDatabase.getInstance().reference.child("calls/$id/status").get().result.value)
        assertEquals(listOf("ringing", "rejected"), backend.callStatuses(id))
        assertTrue(host.foreground() is MainActivity)
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun aDeniedMicrophoneClosesTheCallScreenWithTheAppsMessage() {
        // Denied after the host's constructor granted everything, so the denial is what
        // CallActivity's check sees.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        startCall()
        val call = host.foreground() as CallActivity
        // Robolectric shows no permission dialog, so the test answers the activity's last request
        // itself, denying every permission it asked for.
        val request = shadowOf(call).lastRequestedPermission
        call.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Lets the activity finish and the host drop it, so isDestroyed below is true.
        host.settle()
        assertEquals("Audio permission is required for intercom calls", AppHost.toast())
        assertTrue(call.isDestroyed)
        assertEquals(CallState.IDLE, calls.callState.value)
    }

    @Test
    fun callingOnesOwnAccountIsRefused() {
        // The own peer id with "cally_" in front still counts as one's own account: the test
        // expects the refusal toast and no call screen.
        startCall(peerId = "cally_" + me.peerId)
        assertEquals("Cannot call your own account", AppHost.toast())
        assertFalse(host.foreground() is CallActivity)
    }

    @Test
    fun theControlsMuteTheMicrophoneSwitchTheSpeakerAndTheCameraAndEndTheCall() {
        // A video call, so the camera toggle and the local video view exist; the speaker starts as
        // the communication device.
        startCall(type = "video")
        other.answer()
        val id = calls.callId
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        host.tap("btnMuteMic")
        assertEquals("Microphone Muted", AppHost.toast())
        assertFalse(MediaEngine.localAudioTrack!!.enabled())
        host.tap("btnMuteMic")
        assertEquals("Microphone Unmuted", AppHost.toast())
        assertTrue(MediaEngine.localAudioTrack!!.enabled())

        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, audio.communicationDevice?.type)
        host.tap("btnToggleSpeaker")
        assertEquals("Speakerphone OFF", AppHost.toast())
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, audio.communicationDevice?.type)
        host.tap("btnToggleSpeaker")
        assertEquals("Speakerphone ON", AppHost.toast())

        host.tap("btnToggleVideo")
        assertEquals("Camera OFF", AppHost.toast())
        assertFalse(MediaEngine.localVideoTrack!!.enabled())
        host.tap("btnToggleVideo")
        assertEquals("Camera ON", AppHost.toast())
        assertEquals(View.VISIBLE, host.find("cvLocalVideo").visibility)

        // Taken before ending, so its state can still be read once the call is over.
        val connection = CallyConnectionService.pendingConnections[id] as Connection
        // One tap is expected to end everything: status "ended", the Telecom connection
        // disconnected, MediaEngine.factory null, notifications gone, the main screen back and the
        // other phone disconnected.
        host.tap("btnEndCall")
        assertEquals("ended", FirebaseDatabase.getInstance().reference.child("calls/$id/status").get().result.value)
        assertEquals(Connection.STATE_DISCONNECTED, connection.state)
        assertNull(MediaEngine.factory)
        assertTrue(notifications().isEmpty())
        assertTrue(host.foreground() is MainActivity)
        assertFalse(other.connected)
    }

    @Test
    fun anIceRestartAppliesTheOtherPhonesNewAnswerAndConnectsAgain() {
        startCall()
        other.answer()
        // As the persistence check does when ICE stays down after the network changed.
        calls.restartIceWithRetry()
        host.settle()
        // After the restart, the primary connection's remote description equals the answer now
        // stored in the node, showing the other phone's new answer was applied; no reconnect
        // remains pending.
        assertEquals(node("answer").value, calls.getPrimaryConnection()!!.remoteDescription.description)
        assertFalse(calls.reconnectPending)
    }

    /**
     * Back moves CallActivity behind MainActivity while the manager stays CONNECTED; the
     * notification's End Call action then ends the call from the shade.
     */
    @Test
    fun backLeavesTheCallRunningAndTheNotificationsEndCallEndsIt() {
        startCall()
        other.answer()
        host.tap("btnBackCall")
        assertTrue(host.foreground() is MainActivity)
        assertEquals(CallState.CONNECTED, calls.callState.value)
        // Read while the call is still connected, because the status check comes after the end.
        val id = calls.callId
        Shade.tap(host, "End Call")
        assertEquals(CallState.IDLE, calls.callState.value)
        assertEquals("ended", FirebaseDatabase.getInstance().reference.child("calls/$id/status").get().result.value)
        assertTrue(notifications().isEmpty())
    }

    /**
     * Starts a second outgoing call on the call screen without ending the first. A status then
     * written under the first call's invited_contacts must not replace the second call's name on
     * the screen.
     */
    @Test
    fun aNewCallOnTheCallScreenNoLongerHearsTheEarlierCallsInvitees() {
        startCall()
        val first = calls.callId
        // This intent carries no CALL_TYPE or CALL_PURPOSE.
        host.start(Intent().setClassName(app, CallActivity::class.java.name).putExtra("CALL_UUID", "second-call")
            .putExtra("CALLER_NAME", "Carl Hill").putExtra("CALLER_PEER_ID", "42").putExtra("IS_OUTGOING", true))
        FirebaseDatabase.getInstance().reference.child("calls/$first/invited_contacts/${other.peerId}/status").setValue("connected")
        host.settle()
        assertEquals("Carl Hill", text("tvActiveCallName"))
    }

    /**
     * The chat button opens ChatActivity for the peer on the call. The sent text arrives in
     * other.received, and the reply shows as the second message row.
     */
    @Test
    fun chatDuringTheCallGoesOverTheDataChannelBothWays() {
        startCall()
        other.answer()
        host.tap("btnTextMessage")
        assertTrue(host.foreground() is ChatActivity)
        assertEquals(other.name, text("tvHeaderName"))
        host.type("etMessageInput", "The parcel is at the door")
        host.tap("btnSendMessage")
        assertEquals(listOf("The parcel is at the door"), other.received)
        other.send("Thanks, coming down", me.peerId)
        assertEquals("Thanks, coming down", text("tvMessageText:2"))
    }

    /**
     * Three contacts are stored, but select all picks two, so the test expects the person already
     * on the call to be left out. Carl and Dina are then invited: Dina declining drops her row,
     * and thirty seconds later Carl, still unanswered, is marked "missed" and dropped too, leaving
     * only the other phone.
     */
    @Test
    fun addedParticipantsAreInvitedAndLeaveTheGridWhenTheyDeclineOrStayConnecting() {
        val carl = Accounts.create("Carl", "Hill")
        val dina = Accounts.create("Dina", "Moss")
        runBlocking(Dispatchers.IO) {
            db.scannerDao().insertContacts(listOf(Contact(carl.peerId, "Carl Hill"), Contact(dina.peerId, "Dina Moss"), Contact(other.peerId, other.name)))
        }
        startCall()
        other.answer()
        host.tap("btnAddCall")
        assertEquals("0 / 48 Selected (Max 50 for Voice)", text("tvSelectionCount"))
        host.type("etSearchContact", "carl")
        assertEquals("Carl Hill", text("tvContactName"))
        // An empty search brings back the full list before selecting all.
        host.type("etSearchContact", "")
        host.tap("btnSelectAll")
        assertEquals("2 / 48 Selected (Max 50 for Voice)", text("tvSelectionCount"))
        // Clearing first means the next taps pick exactly Carl and Dina by their shown names.
        host.tap("btnClearAll")
        host.tap("\"Carl Hill\"")
        host.tap("\"Dina Moss\"")
        host.tap("btnStartGroupCall")

        val invited = FirebaseDatabase.getInstance().reference.child("calls/${calls.callId}/invited_contacts")
        assertEquals("invited", invited.child(carl.peerId).child("status").get().result.value)
        // Rows are counted in tree order: the other phone first, then the invitees in the order
        // they were picked.
        assertEquals(listOf(other.name, "Carl Hill", "Dina Moss"), (1..3).map { text("tvParticipantName:$it") })
        invited.child(dina.peerId).child("status").setValue("declined")
        host.settle()
        assertEquals(listOf(other.name, "Carl Hill"), (1..2).map { text("tvParticipantName:$it") })
        host.advance(Duration.ofSeconds(30))
        assertEquals("missed", invited.child(carl.peerId).child("status").get().result.value)
        assertEquals(other.name, text("tvParticipantName"))
        assertEquals(1, (host.find("rvAudioGroupList") as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount)
    }

    /**
     * Starts from the Contacts tab with the other phone as the only stored contact. Once it
     * answers, the single row is expected to show its peer id and "00:00", and the main timer
     * runs.
     */
    @Test
    fun aGroupCallFromContactsRingsTheOtherPhoneAndShowsItConnectedWhenItAnswers() {
        runBlocking(Dispatchers.IO) { db.scannerDao().insertContacts(listOf(Contact(other.peerId, other.name))) }
        host.launch()
        host.tap("llNavContacts")
        host.tap("btnGroupCall")
        host.tap("cbSelect")
        host.tap("btnStartGroupCall")
        assertEquals("Connecting...", text("tvCallTimer"))
        other.answer()
        assertEquals(CallState.CONNECTED, calls.callState.value)
        assertEquals(listOf(other.peerId, "00:00"), listOf(text("tvParticipantName"), text("tvParticipantStatus")))
        assertTrue(text("tvCallTimer"), text("tvCallTimer").matches(Regex("\\d\\d:\\d\\d")))
    }

    /**
     * With one gate on the account, the button asks for a confirmation naming it, and confirming
     * records exactly one unlock of that gate on the Backend.
     */
    @Test
    fun theGateButtonUnlocksTheOneGateAfterConfirming() {
        val gate = backend.addGate(me.peerId, "Main Gate", "Elm Court")
        startCall()
        other.answer()
        host.tap("btnUnlockGate")
        assertEquals("Are you sure you want to unlock 'Main Gate'?", text("message"))
        host.tap("\"Unlock Gate\"")
        assertEquals("'Main Gate' Unlocked Successfully!", AppHost.toast())
        assertEquals(1, backend.unlockCount(me.peerId, gate))
    }

    /**
     * With no gate, only a toast appears. Once two exist, the button offers a choice, and tapping
     * "Garage" (a list row, which AppHost.tap hands to the list) unlocks only that gate.
     */
    @Test
    fun theGateButtonSaysWhenThereAreNoGatesAndLetsOneChooseAmongSeveral() {
        startCall()
        other.answer()
        host.tap("btnUnlockGate")
        assertEquals("No smart locks or gates configured for your account", AppHost.toast())
        backend.addGate(me.peerId, "Main Gate", "Elm Court")
        val garage = backend.addGate(me.peerId, "Garage", "Elm Court")
        // Gates added after the first tap are offered on this second one.
        host.tap("btnUnlockGate")
        host.tap("\"Garage\"")
        host.tap("\"Unlock Gate\"")
        assertEquals("'Garage' Unlocked Successfully!", AppHost.toast())
        assertEquals(1, backend.unlockCount(me.peerId, garage))
    }

    /**
     * The contact is stored under a local name, and both log rows are expected to carry that name.
     */
    @Test
    fun anEndedCallIsLoggedLocallyAndOnTheServer() {
        runBlocking(Dispatchers.IO) { db.scannerDao().insertContact(Contact(other.peerId, "Olive next door")) }
        dialOther()
        val id = calls.callId
        other.answer()
        // Real time, not device time: more than a second passes while connected, and the logged
        // duration is asserted to be at least one second.
        Thread.sleep(1100)
        host.tap("btnEndCall")
        assertEquals(CallState.IDLE, calls.callState.value)
        assertTrue(host.foreground() is MainActivity)
        // Exactly one history row is expected for the call.
        val row = runBlocking(Dispatchers.IO) { db.scannerDao().getCallHistory() }.single()
        assertEquals(listOf(id, other.peerId, "Olive next door", "outgoing", "audio", "Guest"),
            listOf(row.callUuid, row.remotePeerId, row.remoteName, row.direction, row.callType, row.remotePurpose))
        assertTrue(row.durationSeconds >= 1)
        val log = backend.callLog(me.peerId, id)!!
        // The server's log repeats the local row field by field, with the duration as a string.
        assertEquals(listOf(other.peerId, "Olive next door", "outgoing", "audio", "Guest", row.durationSeconds.toString()),
            listOf("remote_peer_id", "remote_name", "direction", "call_type", "remote_purpose", "duration_seconds").map { log.get(it).asString })
        assertEquals(listOf("ringing", "ended"), backend.callStatuses(id))
    }

    /**
     * Places the call from ChatActivity's audio button; CallActivity is expected to come up and
     * the call to connect when the other phone answers.
     */
    @Test
    fun theChatScreensCallButtonPlacesTheCallThroughTheServer() {
        host.launch()
        host.start(Intent().setClassName(app, ChatActivity::class.java.name).putExtra("TARGET_PEER_ID", other.peerId).putExtra("TARGET_NAME", other.name))
        host.tap("btnCallAudio")
        assertTrue(host.foreground() is CallActivity)
        other.answer()
        assertEquals(CallState.CONNECTED, calls.callState.value)
    }
}

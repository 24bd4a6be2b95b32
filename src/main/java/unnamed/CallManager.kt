/*
 * Runs one call at a time across an Android self-managed Telecom connection, a WebRTC peer
 * connection and a Firebase Realtime Database call node that carries signaling. An incoming call
 * enters through startIncomingCall in state CONNECTING. startCall then fetches ICE servers, and
 * joinCall builds the primary peer connection, listens for the remote description and ICE
 * candidates, and arms a 60-second timeout; a caller's joinCall(id, true) also sends an offer
 * through createOffer. applyRemoteDescription applies the peer's offer or answer, answers offers
 * and drains queued candidates, while restartIceWithRetry renegotiates up to five times. endCall
 * writes the final status, tears down listeners, Telecom, peers, media, service and audio mode,
 * and always ends with state IDLE and an empty callId.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telecom.Connection
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.CallService
import com.lordadex.intercom.R
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CloudflareIceServer
import com.lordadex.intercom.network.IceServerRequest
import com.lordadex.intercom.network.SfuTokenRequest
import com.lordadex.intercom.telecom.CallyConnectionService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpParameters
import org.webrtc.SessionDescription
import java.util.concurrent.ConcurrentHashMap

class CallManager(@JvmField val context: Context) {
    /**
     * Holds the shared instance and stateless helpers for group status writes and SDP text
     * handling that need no per-call state.
     */
    companion object : CallManagerProvider(17.toByte()) {
        /**
         * Volatile makes the latest assigned manager visible to every thread that reads it;
         * nothing in this class assigns it.
         */
        @Volatile
        var instance: CallManager? = null

        /**
         * Updates the call status in Firestore if the call belongs to a group category.
         *
         * @param category The call category (e.g. "GROUP_CALL")
         * @param callId The call uuid / document ID
         * @param status The updated status (e.g. "active", "ended", "rejected")
         * @param durationSeconds Duration of the call in seconds
         */
        private fun updateCallStatus(category: String, callId: String, status: String, durationSeconds: Int = 0) {
            // Only group calls with a non-empty id are written here; a one-to-one call gets its
            // status through updateStatus, which endCall calls next to this method.
            if (category == "GROUP_CALL" && callId.isNotEmpty()) {
                try {
                    val db = FirebaseFirestore.getInstance()
                    // endedAt is written on every call of this method, whatever the status, and
                    // Firestore fills it from the server clock rather than the device clock.
                    val updateData = mutableMapOf<String, Any>(
                        "status" to status,
                        "endedAt" to FieldValue.serverTimestamp()
                    )
                    // A zero duration leaves any stored duration untouched; e.g. a call rejected
                    // before connecting (duration 0) writes only status and endedAt.
                    if (durationSeconds > 0) {
                        updateData["duration"] = durationSeconds
                    }
                    // The write's result arrives later on the listeners and is only logged; the
                    // surrounding try catches only exceptions thrown while building the request.
                    db.collection("groupCallsHistory").document(callId)
                        .update(updateData)
                        .addOnSuccessListener {
                            Log.d("CallyCallManager", "  [Firestore] -> groupCallsHistory status updated to: $status")
                        }
                        .addOnFailureListener { e ->
                            Log.e("CallyCallManager", "  [Firestore] -> Failed to update groupCallsHistory status: ${e.message}")
                        }
                } catch (e: Exception) {
                    Log.e("CallyCallManager", "  [Firestore] -> Exception updating call status: ${e.message}")
                }
            }
        }

        /**
         * Extracts the SDP string from a Firebase DataSnapshot.
         * Supports nested structures like {"sdp": "..."} and direct string values.
         */
        fun extractSdp(snapshot: DataSnapshot): String {
            // Any exception, including malformed JSON below, yields "", so callers treat an
            // unreadable value the same as an absent one.
            return try {
                val rawVal = snapshot.value
                // Checks run in order: an sdp child wins, then a plain string value, then a map's
                // "sdp" or "description" entry; e.g. a map holding only description "v=0..." gives
                // "v=0...". Any other shape gives "".
                val extractedStr = when {
                    snapshot.hasChild("sdp") -> snapshot.child("sdp").getValue(String::class.java) ?: ""
                    rawVal is String -> rawVal
                    rawVal is Map<*, *> -> (rawVal["sdp"] as? String) ?: (rawVal["description"] as? String) ?: ""
                    else -> ""
                }
                // A string that is itself JSON is unwrapped once more: {"sdp":"v=0..."} gives
                // "v=0...", and JSON without either key gives the whole string back.
                if (extractedStr.startsWith("{")) {
                    val json = JSONObject(extractedStr)
                    json.optString("sdp", json.optString("description", extractedStr))
                } else {
                    extractedStr
                }
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Adds Opus fmtp parameters (average bitrate, ptime, in-band FEC, DTX, mono) to the SDP.
         */
        fun mungeOpusSdp(sdp: String): String {
            // Lines are split on CRLF only, so an SDP with bare LF endings forms one line, no
            // rtpmap line is found and the input comes back unchanged.
            return try {
                val lines = sdp.split("\r\n").toMutableList()
                var opusPayloadType: String? = null

                // 1. Find the Opus payload type in the SDP
                for (line in lines) {
                    // The first rtpmap naming opus/48000, case-insensitively, sets the payload
                    // type; e.g. "a=rtpmap:111 opus/48000/2" gives "111".
                    if (line.startsWith("a=rtpmap:") && line.contains("opus/48000", ignoreCase = true)) {
                        val parts = line.substring("a=rtpmap:".length).split(" ")
                        if (parts.isNotEmpty()) {
                            opusPayloadType = parts[0]
                            break
                        }
                    }
                }

                // Without an Opus codec nothing is changed, so non-audio or non-Opus SDP passes
                // through as is.
                if (opusPayloadType == null) {
                    Log.w("CallyCallManager", "Opus payload type not found in SDP. Returning original SDP.")
                    return sdp
                }

                // The trailing space keeps payload type 11 from matching a line that starts
                // "a=fmtp:111".
                val fmtpPrefix = "a=fmtp:$opusPayloadType "
                var fmtpLineIndex = -1
                for (i in lines.indices) {
                    if (lines[i].startsWith(fmtpPrefix)) {
                        fmtpLineIndex = i
                        break
                    }
                }

                // With no fmtp line for Opus, a new one is inserted directly after its rtpmap
                // line, where SDP groups a codec's attributes.
                if (fmtpLineIndex == -1) {
                    // Add a new fmtp line right after the rtpmap line
                    for (i in lines.indices) {
                        if (lines[i].startsWith("a=rtpmap:" + opusPayloadType)) {
                            lines.add(i + 1, "$fmtpPrefix" + "maxaveragebitrate=48000;minptime=10;useinbandfec=1;usedtx=1;stereo=0")
                            break
                        }
                    }
                } else {
                    // Update existing fmtp line
                    val existingLine = lines[fmtpLineIndex]
                    // Existing parameters are kept and the fixed set is appended after a
                    // semicolon; e.g. "a=fmtp:111 minptime=10" becomes "a=fmtp:111
                    // minptime=10;maxaveragebitrate=48000;...".
                    lines[fmtpLineIndex] = "$existingLine;maxaveragebitrate=48000;minptime=10;useinbandfec=1;usedtx=1;stereo=0"
                }

                // Rejoining with CRLF restores the original line endings, including the empty last
                // element left by a trailing CRLF.
                val mungedSdp = lines.joinToString("\r\n")
                Log.d("CallyCallManager", "Opus SDP munged successfully for payload type $opusPayloadType")
                mungedSdp
            } catch (e: Exception) {
                Log.e("CallyCallManager", "Error munging Opus SDP", e)
                // Any failure while editing returns the untouched input, so munging never blocks
                // negotiation.
                sdp
            }
        }

        /**
         * Suspends until ContinuationSdpObserver resumes the continuation, so callers publish an
         * SDP only after it is the local description.
         */
        suspend fun setLocalDescriptionAndWait(pc: PeerConnection, desc: SessionDescription) {
            suspendCancellableCoroutine<Unit> { cont ->
                pc.setLocalDescription(ContinuationSdpObserver(cont), desc)
            }
        }
    }

    /**
     * Main dispatcher with a SupervisorJob, so a failing child coroutine does not cancel its
     * siblings; work that needs IO switches dispatcher per launch.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Every entry point guards on this value; this class moves it through IDLE, CONNECTING, ENDED
     * and back to IDLE, and reads CONNECTED.
     */
    @JvmField
    val callState = MutableStateFlow(CallState.IDLE)
    /**
     * Reset to null by startCall at the start of each answered call.
     */
    @JvmField
    val iceConnectionState = MutableStateFlow<Any?>(null)
    /**
     * 1800 seconds, that is 30 minutes, the same span as the wake lock timeout.
     */
    val sessionTimeoutSeconds = MutableStateFlow(1800)

    /**
     * Cancelled first thing in endCall.
     */
    var timeoutJob: Job? = null
    /**
     * Peer connections keyed by participant; joinCall stores the one-to-one connection under
     * "primary" and closePeerConnection removes entries.
     */
    val peerConnections = ConcurrentHashMap<String, PeerConnection>()
    /**
     * Latest local SDP of a group call, keyed by callerName, written by createOffer and
     * applyRemoteDescription.
     */
    val sessions = ConcurrentHashMap<String, Any>()
    /**
     * Call id mapped to the millis when the user accepted or declined it; entries 120 seconds or
     * older are pruned on each new mark.
     */
    val handledCalls = ConcurrentHashMap<String, Long>()
    /**
     * The calls/<id> node set by joinCall; its value listener and candidate children carry all
     * signaling for the call.
     */
    var callReference: DatabaseReference? = null
    /**
     * Kept so endCall can remove exactly this listener from callReference.
     */
    var signalingListener: CallValueListener? = null
    /**
     * Lazy, so the database is not opened until the first signaling use.
     */
    val firebaseRoot: DatabaseReference by lazy { FirebaseDatabase.getInstance().reference }
    /**
     * Each child listener is stored with the reference it was added to, since removal must target
     * that same reference.
     */
    val childListeners = ArrayList<Pair<DatabaseReference, ChildEventListener>>()
    /**
     * Counts ICE restarts for the current call; restartIceWithRetry ends the call once it passes
     * 5, and startCall and endCall reset it.
     */
    @JvmField
    var retryCount = 0
    /**
     * True while an ICE restart is in flight, so a second trigger does not start an overlapping
     * restart.
     */
    @JvmField
    var reconnectPending = false
    @JvmField
    var connectedOnce = false
    val mainHandler = Handler(Looper.getMainLooper())
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * ICE candidates held until a remote description exists; accesses lock on the list itself, and
     * drainIceCandidates empties it.
     */
    @JvmField
    val queuedIceCandidates = ArrayList<IceCandidate>()

    /**
     * CRLF-normalized text of the last remote description attempted, used to skip repeats of the
     * same SDP.
     */
    @JvmField
    var remoteSdp = ""
    @JvmField
    var callId = ""
    @JvmField
    var callCategory = ""
    @JvmField
    var callerName = "Visitor"
    /**
     * "video" adds the camera track to the peer connection; any other value gives an audio-only
     * call.
     */
    @JvmField
    var mediaType = "video"
    @JvmField
    var callerNumber = ""
    @JvmField
    var callPurpose = ""
    /**
     * Created by the caller in joinCall; the callee receives its end through the peer observer.
     */
    @JvmField
    var dataChannel: DataChannel? = null
    var dataChannelObserver: DataChannelObserver? = null
    /**
     * True once a remote description has been set; applyRemoteDescription uses it to refuse later
     * answers.
     */
    @JvmField
    var sdpApplied = false
    /**
     * True while a remote description is being applied, so a second one arriving meanwhile is
     * dropped rather than run concurrently.
     */
    var sdpPending = false

    /**
     * STUN and public TURN entries that applyTurnServers always puts first, so a failed or empty
     * server fetch still leaves usable servers.
     */
    val defaultIceServers = listOf(
        // Primary STUN — Google
        PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun2.l.google.com:19302").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun3.l.google.com:19302").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun4.l.google.com:19302").createIceServer(),

        // Secondary STUN — Cloudflare, PeerJS, Twilio, Mozilla, etc.
        PeerConnection.IceServer.builder("stun:stun.cloudflare.com:3478").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun.peerjs.com:3478").createIceServer(),
        PeerConnection.IceServer.builder("stun:global.stun.twilio.com:3478").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun.services.mozilla.com").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun.sipgate.net:3478").createIceServer(),
        PeerConnection.IceServer.builder("stun:stun.ekiga.net:3478").createIceServer(),

        // Public TURN relays
        PeerConnection.IceServer.builder("turn:openrelay.metered.ca:80").setUsername("openrelay").setPassword("openrelay").createIceServer(),
        PeerConnection.IceServer.builder("turn:openrelay.metered.ca:443").setUsername("openrelay").setPassword("openrelay").createIceServer(),
        PeerConnection.IceServer.builder("turn:openrelay.metered.ca:443?transport=tcp").setUsername("openrelay").setPassword("openrelay").createIceServer()
    )
    /**
     * A separate copy of the defaults that applyTurnServers rebuilds under its own lock and
     * joinCall and restartIceWithRetry read.
     */
    val iceServers = ArrayList<PeerConnection.IceServer>(defaultIceServers)

    /**
     * Posted 60 seconds after joinCall and removed in endCall and before each repost.
     */
    val timeoutRunnable = ConnectTimeoutTask(this, 1)

    /**
     * Removed in endCall together with timeoutRunnable.
     */
    val persistenceRunnable = ConnectTimeoutTask(this, 2)

    /**
     * A partial wake lock keeps the CPU running with the screen off during the call; any failure
     * to get one is ignored and the call goes on.
     */
    fun acquireWakeLock() {
        try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            @Suppress("DEPRECATION")
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Cally360:CallWakeLock")
            // 30 * 60 * 1000 = 1,800,000 ms, so the lock frees itself after 30 minutes even if
            // endCall never runs.
            wakeLock?.acquire(30 * 60 * 1000L /*30 min*/)
        } catch (e: Exception) {}
    }

    /**
     * Rebuilds the list from the defaults each time, so repeated fetches replace the fetched
     * servers instead of adding to them.
     */
    fun applyTurnServers(servers: List<CloudflareIceServer>) {
        synchronized(iceServers) {
            iceServers.clear()
            iceServers.addAll(defaultIceServers)

            servers.forEach { server ->
                try {
                    // urls may be absent, a list or a single value; each form is turned into a
                    // list of strings, e.g. one string "turn:host:3478" becomes a one-element
                    // list.
                    val urlsRawList = when (val urls = server.urls) {
                        null -> emptyList()
                        is Iterable<*> -> urls.filterNotNull().map { it.toString() }
                        else -> listOf(urls.toString())
                    }

                    // Brackets and quotes are stripped, so a value like ["turn:host:3478"] becomes
                    // turn:host:3478; empty URLs and any URL containing ":53" are then dropped.
                    val urlsList = urlsRawList.map {
                        it.replace(Regex("[\\[\\]\"]"), "").trim()
                    }.filter {
                        it.isNotEmpty() && !it.contains(":53")
                    }

                    // An entry left with no URL adds nothing.
                    if (urlsList.isNotEmpty()) {
                        val builder = PeerConnection.IceServer.builder(urlsList)

                        // Blank credentials are not set, so a STUN entry without a username stays
                        // anonymous.
                        if (server.username?.isNotEmpty() == true) {
                            builder.setUsername(server.username)
                        }
                        if (server.credential?.isNotEmpty() == true) {
                            builder.setPassword(server.credential)
                        }

                        // Enforce TlsCertPolicy for TLS-terminated turns (turns:) URLs
                        val isTlsTurn = urlsList.any { it.startsWith("turns:") }
                        // The secure certificate policy is set only when at least one URL uses the
                        // turns: scheme.
                        if (isTlsTurn) {
                            builder.setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE)
                        }

                        // Each fetched entry becomes one IceServer carrying all its remaining URLs
                        // and credentials.
                        iceServers.add(builder.createIceServer())
                        Log.d("CallyCallManager", "  [ICE] -> Injected TURN Block with ${urlsList.size} URLs")
                    }
                } catch (e: Exception) {
                    // A malformed entry is logged and skipped; the other entries are still added.
                    Log.e("CallyCallManager", "Error parsing ICE server: ${server.urls}", e)
                }
            }

            // Dynamic RTC Configuration Reconfiguration with updated servers
            val pc = getPrimaryConnection()
            // A live connection picks up the new servers at once; without one, joinCall uses the
            // updated list when it creates the connection.
            if (pc != null) {
                val config = PeerConnection.RTCConfiguration(iceServers).apply {
                    sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                    continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE
                    iceTransportsType = PeerConnection.IceTransportsType.ALL
                    bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
                    rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
                    tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
                }
                pc.setConfiguration(config)
                Log.d("CallyCallManager", "  [ICE] -> Dynamic re-configuration applied with ${iceServers.size} servers")
            }
        }
    }

    /**
     * Set by attachTelecomConnection; endCall clears it before disconnecting and destroying the
     * connection.
     */
    var telecomConnection: SelfManagedConnection? = null

    // Network status state
    var connectivityManager: ConnectivityManager? = null
    /**
     * Registered once per call in joinCall and unregistered and cleared in endCall.
     */
    var networkCallback: CallNetworkCallback? = null

    /**
     * Cleared by startCall at the start of each answered call.
     */
    @JvmField
    val processedCandidateKeys = HashSet<String>()

    /**
     * Decides who sends restart offers in restartIceWithRetry and which disconnect cause endCall
     * reports.
     */
    @JvmField
    var isOutgoing = false
    /**
     * 0 means the call has not connected; durations and the timer count from this millis value.
     */
    @JvmField
    var callStartTime: Long = 0

    /**
     * Registers a self-managed phone account on API 26 and later each time a manager is built;
     * registering the same handle again updates the existing account.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val tm = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            val component = ComponentName(context, CallyConnectionService::class.java)
            val id = "Cally360ScannerAccount"
            val handle = PhoneAccountHandle(component, id)
            val extras = Bundle()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and later this asks the system to write these self-managed calls to
                // the device call log.
                extras.putBoolean(PhoneAccount.EXTRA_LOG_SELF_MANAGED_CALLS, true)
            }
            val account = PhoneAccount.builder(handle, context.getString(R.string.app_name))
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED or PhoneAccount.CAPABILITY_VIDEO_CALLING)
                .setExtras(extras)
                .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                .setShortDescription(context.getString(R.string.app_name))
                .addSupportedUriScheme(PhoneAccount.SCHEME_TEL)
                .build()
            tm.registerPhoneAccount(account)
        }
    }

    /**
     * A null endedCallId means the current call; syncRemote false skips every remote status write
     * and leaves only local cleanup.
     */
    fun endCall(endedCallId: String? = null, syncRemote: Boolean = true) {
        // Cancel any pending timeouts
        timeoutJob?.cancel()

        val targetId = endedCallId ?: callId
        // Only a connected call counts as ended; e.g. hanging up while still CONNECTING writes
        // "rejected".
        val finalStatus = if (callState.value == CallState.CONNECTED) "ended" else "rejected"

        // Sync call history first, before any cleanup
        val durationSecs = if (callStartTime > 0L)
            ((System.currentTimeMillis() - callStartTime) / 1000).toInt()
        else 0

        // Remote status is written before the early returns, so it also happens for an idle
        // manager or a call other than the current one.
        if (targetId.isNotEmpty() && syncRemote) {
            scope.launch(Dispatchers.IO) {
                updateCallStatus(callCategory, targetId, finalStatus, durationSecs)
                updateStatus(this@CallManager, targetId, finalStatus, durationSecs)
            }
        }

        // If we didn't even start, just reset state and finish
        if (callState.value == CallState.IDLE) {
            callId = ""
            return
        }

        // Ending a different call than the current one leaves the current call untouched
        if (endedCallId != null && endedCallId != callId) {
            return
        }

        // Full cleanup
        callState.value = CallState.ENDED
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.removeCallbacks(persistenceRunnable)

        // Unregistering a callback that is not registered throws, and that error is swallowed so
        // cleanup continues.
        try {
            networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
        } catch (e: Throwable) {}
        networkCallback = null
        connectivityManager = null
        try {
            // Released only if still held, since the 30-minute timed acquire may already have
            // expired.
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
        } catch (e: Exception) {}
        wakeLock = null
        reconnectPending = false
        sdpPending = false
        connectedOnce = false
        retryCount = 0

        // Listeners are removed before the final status write, so that write reaches no listener
        // of this manager.
        try {
            signalingListener?.let { callReference?.removeEventListener(it) }
            signalingListener = null
            childListeners.forEach { (ref, listener) ->
                ref.removeEventListener(listener)
            }
            childListeners.clear()

            if (syncRemote) {
                val callRef = firebaseRoot.child("calls").child(targetId)
                // The call node's status write waits for Firebase Auth to have a user, which
                // ensureAuthenticated provides.
                ensureAuthenticated(DatabaseUpdateAction(callRef, finalStatus))
            }

            // The field is cleared before disconnecting, so anything called back during
            // setDisconnected or destroy finds no connection attached.
            val conn = telecomConnection
            telecomConnection = null

            if (conn != null) {
                // A connection already disconnected is only destroyed; e.g. an ended outgoing call
                // reports LOCAL, an ended incoming one REMOTE, and a rejected one REJECTED.
                if (conn.state != Connection.STATE_DISCONNECTED) {
                    val disconnectReason = when (finalStatus) {
                        "missed" -> DisconnectCause.MISSED
                        "rejected" -> DisconnectCause.REJECTED
                        "ended" -> if (isOutgoing) DisconnectCause.LOCAL else DisconnectCause.REMOTE
                        "busy" -> DisconnectCause.BUSY
                        else -> DisconnectCause.LOCAL
                    }
                    conn.setDisconnected(DisconnectCause(disconnectReason))
                }
                conn.destroy()
            }

            // Record or update call history asynchronously
            val durationSecsForRecord = if (callStartTime > 0) ((System.currentTimeMillis() - callStartTime) / 1000).toInt() else 0
            // Must run before the finally block, because recordCallEvent returns early once callId
            // is empty. An incoming call that never connected is logged by the ringing screen or
            // the ring timeout ("rejected" or "missed"), so its row is not replaced here.
            if (isOutgoing || callStartTime > 0) recordCallEvent(durationSecsForRecord, if (isOutgoing) "outgoing" else "incoming")

            // Each connection is closed and disposed on its own, so one failure does not leave the
            // others open.
            peerConnections.values.forEach {
                try {
                    it.close()
                    it.dispose()
                } catch (e: Exception) {}
            }
            peerConnections.clear()
            MediaEngine.release()

            // Stops the call service once the call no longer needs it.
            context.stopService(Intent(context, CallService::class.java))
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // On API 31 and later the device chosen in setAudioRoute is released before the audio
            // mode returns to normal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                am.clearCommunicationDevice()
            }
            am.mode = AudioManager.MODE_NORMAL
        } catch (e: Exception) {
            // Ignore cleanup errors
        } finally {
            // Always runs, so a later startIncomingCall finds the manager IDLE with no id.
            callState.value = CallState.IDLE
            callId = ""
        }
    }

    /**
     * Runs the action at once when a user is signed in; otherwise signs in anonymously and runs it
     * only on success, so a failed sign-in drops the action with no error.
     */
    fun ensureAuthenticated(action: () -> Unit) {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser != null) {
            action()
            return
        }
        auth.signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) action()
        }
    }

    /**
     * Accepted only from IDLE, so a second incoming call while one is active is ignored.
     */
    fun startIncomingCall(id: String, category: String, name: String, phone: String, purpose: String, type: String) {
        if (callState.value != CallState.IDLE) return

        callState.value = CallState.CONNECTING
        callId = id
        callCategory = category
        // An empty name shows as "Visitor".
        callerName = name.ifEmpty { "Visitor" }
        callerNumber = phone
        callPurpose = purpose
        mediaType = type
        isOutgoing = false
        // 0 marks the call as not yet connected for duration and timer.
        callStartTime = 0

        // The Telecom address is a tel: URI; an empty number is given "Visitor" as its number
        // part.
        val addr = Uri.fromParts(PhoneAccount.SCHEME_TEL, phone.ifEmpty { "Visitor" }, null)
        val extras = Bundle().apply {
            putString("uuid", id)
            putString("displayName", name)
            putString("callType", type)
        }

        try {
            // A Telecom failure is only logged and the state stays CONNECTING.
            TelecomHelper.addIncomingCall(context, addr, extras)
        } catch (e: Exception) {
            Log.e("CallyCallManager", "Failed to start Telecom incoming call: ${e.message}")
        }
    }

    /**
     * A no-op without a current call; the id, category and media type are copied first, because
     * endCall may clear callId before the coroutine runs.
     */
    fun recordCallEvent(duration: Int, callType: String) {
        if (callId.isEmpty()) return

        val id = callId
        val category = callCategory
        val media = mediaType
        val timestamp = System.currentTimeMillis()

        scope.launch(Dispatchers.IO) {
            CallLogSyncWorker.logCall(
                context,
                id,
                category,
                media,
                callType,
                timestamp,
                duration
            )

            // Runs after the log entry is written, so the sync can include this call.
            HistoryApiWebSyncWorker.syncRecentCallHistoryToServer(context)
        }
    }

    fun isGroupCall(): Boolean {
        // A call is a group call by id prefix or by category; either one is enough.
        return callId.startsWith("group_call_") || callCategory == "GROUP_CALL"
    }

    /**
     * An empty id is ignored; e.g. an entry marked at t=0 is pruned by a mark at t=120000, because
     * the test uses >=.
     */
    fun markHandledByUser(callId: String) {
        if (callId.isEmpty()) return
        val nowMs = System.currentTimeMillis()
        // Prune stale entries before recording this one
        handledCalls.entries.removeIf { kv -> nowMs - kv.value >= 120_000L }
        handledCalls[callId] = nowMs
        Log.d("CallyCallManager", "CALLY360_HANDLED_BY_USER -> Call $callId marked as handled by user (Accept/Decline)")
    }

    /**
     * Writes "busy" for another call through BusyTask and marks its status row MISSED, then ends
     * it locally with no further remote writes.
     */
    fun handleBusyConflict(foreignCallId: String) {
        Log.w("CallyCallManager", "Ongoing call conflict detected. Marking intercom call as busy for uuid: $foreignCallId")

        // Mark the intercom call as busy
        val callRef = firebaseRoot.child("calls").child(foreignCallId)
        // Applied to the conflicting call's node only after authentication.
        ensureAuthenticated(BusyTask(callRef))

        // Update status table
        scope.launch(Dispatchers.IO) {
            // Recorded as MISSED with duration 0.
            CallAndContactTask.updateIntercomStatus(foreignCallId, "MISSED", 0)
        }

        // Immediately reset internal state, when the busy call is the current one: another call
        // keeps its state, which endCall leaves untouched for a different id.
        if (foreignCallId == callId) callState.value = CallState.ENDED
        // syncRemote false keeps endCall from overwriting the busy status with "rejected" or
        // "ended".
        endCall(foreignCallId, false)
    }

    /**
     * Outgoing connections become active if already connected, otherwise dialing; incoming ones
     * ring.
     */
    fun attachTelecomConnection(conn: SelfManagedConnection) {
        telecomConnection = conn
        if (isOutgoing) {
            if (callState.value == CallState.CONNECTED) {
                conn.setActive()
            } else {
                conn.setDialing()
            }
        } else {
            conn.setRinging()
        }
    }

    /**
     * Runs only for an incoming call still in CONNECTING; it resets all per-call negotiation state
     * before joining.
     */
    fun startCall() {
        if (callState.value != CallState.CONNECTING || isOutgoing) return
        telecomConnection?.setActive()
        sdpApplied = false
        remoteSdp = ""
        connectedOnce = false
        retryCount = 0
        reconnectPending = false
        queuedIceCandidates.clear()
        processedCandidateKeys.clear()
        iceConnectionState.value = null

        try {
            // The wake lock is acquired before media starts, so setup continues with the screen
            // off.
            acquireWakeLock()
            MediaEngine.initialize(context, mediaType)
            // The coroutine runs on the main dispatcher and suspends during the network fetch.
            scope.launch {
                // Load TURN servers, then join the call as callee
                fetchIceServers()
                // The fetch completes before joinCall, so the peer connection is built with the
                // fetched servers, or with the defaults if the fetch failed. A call ended during
                // the fetch is not joined. Errors inside this coroutine are not caught by the
                // surrounding try.
                if (callState.value == CallState.IDLE) return@launch
                joinCall(callId, false)
            }
        } catch (e: Exception) {
            Log.e("CallyCallManager", "  [Flow] -> Initialization failed: ${e.message}")
            // A synchronous setup failure ends the call, which writes "rejected" because the call
            // never connected.
            endCall()
        }
    }

    /**
     * Adds only track kinds the primary connection does not already send, so repeat calls add
     * nothing; e.g. after joinCall added audio, only a missing video track is added.
     */
    fun attachLocalTracks() {
        val pc = getPrimaryConnection() ?: return

        // Attach Audio SYNCHRONOUSLY
        val track = MediaEngine.localAudioTrack
        if (track != null && pc.senders.none { it.track()?.kind() == "audio" }) {
            Log.d("CallyCallManager", "  [Setup] -> Synchronously attaching Audio Track")
            pc.addTrack(track, listOf("cally_stream"))
        }

        // Attach Video SYNCHRONOUSLY
        if (mediaType == "video") {
            val vTrack = MediaEngine.localVideoTrack
            if (vTrack != null && pc.senders.none { it.track()?.kind() == "video" }) {
                Log.d("CallyCallManager", "  [Setup] -> Synchronously attaching Video Track")
                pc.addTrack(vTrack, listOf("cally_stream"))
            }
        }

        // Apply the degradation preference to video senders
        getPrimaryConnection()?.let { connection ->
            try {
                connection.transceivers.forEach { transceiver ->
                    if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                        val sender = transceiver.sender
                        val params = sender.parameters
                        // Use MAINTAIN_FRAMERATE to keep framerate stable on mobile network degradation
                        params.degradationPreference = RtpParameters.DegradationPreference.MAINTAIN_FRAMERATE
                        val success = sender.setParameters(params)
                        Log.d("CallyCallManager", "Applied MAINTAIN_FRAMERATE degradation preference to video sender: success=$success")
                    }
                }
            } catch (e: Exception) {
                Log.e("CallyCallManager", "Error applying video degradation preference", e)
            }
        }
    }

    /**
     * Removed from the map at once, so getPrimaryConnection stops returning it, while close and
     * dispose run on the IO dispatcher.
     */
    fun closePeerConnection(participantId: String) {
        val pc = peerConnections.remove(participantId)
        if (pc != null) {
            scope.launch(Dispatchers.IO) {
                try {
                    pc.close()
                    pc.dispose()
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Connects the device to a Cloudflare SFU session to join or publish multi-party call streams.
     *
     * @param sessionId The unique Cloudflare SFU session identifier
     * @param roomId The room or call uuid
     * @return true if successfully connected to the Cloudflare SFU, false otherwise
     */
    suspend fun connectToSfu(sessionId: String, roomId: String): Boolean {
        // Requests a token for the room and peer; the returned URL and token are only logged (the
        // token as present or absent), and local tracks are attached to the primary connection.
        return try {
            // 1. Request a temporary SFU session token from the backend
            val request = SfuTokenRequest(
                roomId = roomId,
                peerId = sessionId
            )
            val response = ApiClient.apiService.generateSfuToken(request)

            // Both HTTP success and a body success flag are required; anything else returns false
            // and the call continues over the mesh signaling.
            if (response.isSuccessful && response.body()?.success == true) {
                val sfuUrl = response.body()?.sfuUrl ?: "https://rtc.live.cloudflare.com/v1/apps"
                val token = response.body()?.token ?: ""
                Log.d("CallyCallManager", "Cloudflare SFU session initialized for $sessionId. SFU URL: $sfuUrl, hasToken=${token.isNotEmpty()}")

                // 2. Publish local tracks to the SFU endpoint
                try {
                    Log.d("CallyCallManager", "Publishing local media tracks to Cloudflare SFU endpoint: $sfuUrl")
                    attachLocalTracks()
                } catch (e: Exception) {
                    Log.e("CallyCallManager", "Error publishing tracks to Cloudflare SFU", e)
                }

                true
            } else {
                Log.w("CallyCallManager", "SFU session token unavailable for $sessionId. Operating over WebRTC Mesh signaling.")
                false
            }
        } catch (e: Exception) {
            Log.e("CallyCallManager", "Error connecting to Cloudflare SFU group call: ${e.message}", e)
            false
        }
    }

    /**
     * Order matters: the call node is set first, the peer connection is built, listeners attached,
     * network watched, the caller's offer sent and the 60-second timeout armed.
     */
    fun joinCall(id: String, isCaller: Boolean) {
        callReference = firebaseRoot.child("calls").child(id)

        // Initialize SFU / Mesh Group Call session if it's a conference call
        if (isGroupCall()) {
            val sfuSessionId = id
            scope.launch {
                val connected = connectToSfu(sfuSessionId, id)
                if (!connected) {
                    Log.d("CallyCallManager", "Group Call initialized under Mesh Topology fallback. Ready to publish/subscribe streams.")
                }
            }
        }

        // The primary connection is built once per call; a second joinCall reuses it.
        if (peerConnections["primary"] == null) {
            val config = PeerConnection.RTCConfiguration(iceServers).apply {
                sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE
                iceTransportsType = PeerConnection.IceTransportsType.ALL
                bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
                rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
                tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
                // Pre-gather extra candidates
                iceCandidatePoolSize = 4
            }
            // With no factory no connection is made, but listeners and timeout are still set up.
            val pc = MediaEngine.factory?.createPeerConnection(config, PeerObserver(this, isCaller))
            if (pc != null) {
                peerConnections["primary"] = pc
                val track = MediaEngine.localAudioTrack
                if (track != null && pc.senders.none { it.track()?.kind() == "audio" }) {
                    pc.addTrack(track, listOf("cally_stream"))
                }
                if (mediaType == "video") {
                    val vTrack = MediaEngine.localVideoTrack
                    if (vTrack != null && pc.senders.none { it.track()?.kind() == "video" }) {
                        pc.addTrack(vTrack, listOf("cally_stream"))
                    }
                }
                // The caller opens the chat's data channel, so the offer carries it; the callee
                // gets its end through PeerObserver.onDataChannel.
                if (isCaller) {
                    dataChannel = pc.createDataChannel("chat", DataChannel.Init())
                    dataChannelObserver = DataChannelObserver(this).also { dataChannel?.registerObserver(it) }
                }
            }
        }

        // One value listener on the whole call node handles offers, answers and status changes.
        val listener = CallValueListener(this, isCaller)
        signalingListener = listener
        callReference?.addValueEventListener(listener)

        // Each side listens to the other side's candidate paths, under four alternative names
        // each.
        val candidatePaths = if (isCaller)
            listOf("residentCandidates", "calleeCandidates", "answerCandidates", "callee_candidates")
        else
            listOf("guestCandidates", "callerCandidates", "offerCandidates", "caller_candidates")

        // The list then holds only this join's listeners, which endCall removes.
        childListeners.clear()
        candidatePaths.forEach { path ->
            callReference?.child(path)?.let { ref ->
                val childListener = SignalingChildListener(this, 1)
                ref.addChildEventListener(childListener)
                childListeners.add(ref to childListener)
            }
        }

        // Watch network availability
        if (networkCallback == null) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback = CallNetworkCallback(this)
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager?.registerNetworkCallback(request, networkCallback!!)
        }

        if (isCaller) {
            // Verify audio track exists (safety net if MediaEngine.initialize was skipped)
            val audioTrack = MediaEngine.localAudioTrack
            // Reinitializes media so the offer can carry an audio track.
            if (audioTrack == null) {
                Log.w("CallyCallManager", "localAudioTrack was null prior to offer generation, reinitializing")
                MediaEngine.initialize(context, mediaType)
            }

            createOffer(false)
        }

        // Start timeout
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, 60_000)

        // Log initial event
        recordCallEvent(0, if (isCaller) "outgoing" else "incoming")
    }

    /**
     * Never throws: any failure is logged and iceServers keeps its current contents.
     */
    suspend fun fetchIceServers() {
        try {
            val response = ApiClient.apiService.getIceServers(IceServerRequest())
            if (response.isSuccessful && response.body()?.success == true) {
                val servers = response.body()?.data?.iceServers
                // An empty server list leaves the current servers in place.
                if (servers != null && servers.isNotEmpty()) {
                    applyTurnServers(servers)
                    Log.d("CallyCallManager", "  [Network] -> Cloudflare TURN servers loaded successfully. Count: ${servers.size}")
                }
            } else {
                Log.e("CallyCallManager", "  [Network] -> Cloudflare API returned failure: ${response.body()?.message}")
            }
        } catch (e: Exception) {
            Log.e("CallyCallManager", "  [Network] -> Failed to fetch Cloudflare ICE servers: ${e.message}")
        }
    }

    /**
     * Skips idle calls, calls with no connection and restarts already in flight; e.g. the sixth
     * restart makes retryCount 6, which passes 5 and ends the call.
     */
    fun restartIceWithRetry() {
        if (callState.value == CallState.IDLE) return
        if (getPrimaryConnection() == null) return
        if (reconnectPending) return

        val currentRetry = ++retryCount
        reconnectPending = true

        if (currentRetry > 5) {
            Log.e("CallyCallManager", "  [Persistence] -> Max retries reached. Terminating.")
            endCall()
            return
        }

        // Rebuild config for relay recovery
        val config = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE
            iceTransportsType = PeerConnection.IceTransportsType.ALL
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
            iceBackupCandidatePairPingInterval = 2000
            iceConnectionReceivingTimeout = 10000
        }
        getPrimaryConnection()?.setConfiguration(config)

        // The caller renegotiates with a restart offer; the callee restarts ICE locally and checks
        // back after 5 seconds.
        if (isOutgoing) {
            createOffer(true)
        } else {
            try {
                getPrimaryConnection()?.restartIce()
                // Check back after the ICE restart had time to take effect
                mainHandler.postDelayed(ConnectTimeoutTask(this, 0), 5000)
            } catch (e: Exception) {
                // Clearing the flag lets a later trigger try again.
                reconnectPending = false
                return
            }
        }
    }

    /**
     * IceRestart makes the offer carry new ICE credentials, which forces fresh candidate
     * gathering.
     */
    fun createOffer(restart: Boolean) {
        val constraints = MediaConstraints()
        if (restart) constraints.mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true"))

        // Runs on the IO dispatcher.
        scope.launch(Dispatchers.IO) {
            try {
                val pc = getPrimaryConnection() ?: return@launch

                // A null offer ends the coroutine without writing anything.
                val offer = suspendCancellableCoroutine<SessionDescription?> { cont ->
                    pc.createOffer(ContinuationSdpObserver(cont), constraints)
                } ?: return@launch

                // The offer is set locally before it is published, so the answer that comes back
                // matches this description.
                setLocalDescriptionAndWait(pc, offer)
                // The peer's answer to a restart offer is a new remote description to apply.
                if (restart) sdpApplied = false

                val finalSdp = offer.description

                // Group calls write to "sdp" and remember it in sessions; one-to-one calls write
                // "offer" and status "ringing", and only a first offer updates the status record.
                if (isGroupCall()) {
                    sessions[callerName] = finalSdp
                    ensureAuthenticated(SignalingWriteAction(callReference?.child("sdp"), finalSdp))
                } else {
                    ensureAuthenticated(SignalingWriteAction(callReference?.child("offer"), finalSdp))
                    ensureAuthenticated(SignalingWriteAction(callReference?.child("status"), "ringing"))
                    if (!restart) updateStatus(this@CallManager, callId, "ringing", 0)
                }
            } catch (e: Exception) {
                // Any failure ends the whole call.
                Log.e("CallyCallManager", "Fatal error creating local offer: ${e.message}", e)
                endCall()
            }
        }
    }

    /**
     * Line endings are normalized, e.g. "a\nb\r\n" becomes "a\r\nb\r\n"; then duplicate and
     * in-flight checks decide whether this description is applied.
     */
    fun applyRemoteDescription(sdp: String, isAnswer: Boolean) {
        // Normalize line endings to CRLF for the WebRTC SDP parser
        val sanitizedSdp = sdp.replace("\r\n", "\n").replace("\n", "\r\n")
        // remoteSdp is set before the attempt, so after a failed apply the identical text is still
        // treated as a duplicate. Only the first remote description per call is applied until
        // startCall or an ICE restart offer resets sdpApplied; a one-to-one callee also applies a
        // new offer, the caller's ICE restart (a group callee's "sdp" holds its own answer).
        val isDuplicate = remoteSdp == sanitizedSdp || (sdpApplied && (isAnswer || isGroupCall()))
        // A repeat or a description arriving while one is applying is dropped, not queued.
        if (isDuplicate || sdpPending) return

        // Both flags are set on the caller's thread before launching, so a second call is rejected
        // even before the coroutine starts.
        sdpPending = true
        remoteSdp = sanitizedSdp
        val type = if (isAnswer) SessionDescription.Type.ANSWER else SessionDescription.Type.OFFER
        val desc = SessionDescription(type, sanitizedSdp)
        scope.launch(Dispatchers.IO) {
            try {
                val pc = getPrimaryConnection() ?: return@launch

                suspendCancellableCoroutine<Unit> { cont ->
                    pc.setRemoteDescription(ContinuationSdpObserver(cont), desc)
                }
                // Set only after a successful apply, so a failed apply does not block later
                // answers.
                sdpApplied = true

                // An answer only needs queued candidates added; an offer is answered, the answer
                // set locally and published, then candidates are drained.
                if (isAnswer) {
                    drainIceCandidates()
                } else {
                    val constraints = MediaConstraints()
                    val answer = suspendCancellableCoroutine<SessionDescription?> { cont ->
                        pc.createAnswer(ContinuationSdpObserver(cont), constraints)
                    }
                    if (answer != null) {
                        setLocalDescriptionAndWait(pc, answer)

                        // Here only the category decides; an id with the group prefix but another
                        // category writes to "answer".
                        if (callCategory == "GROUP_CALL") {
                            sessions[callerName] = answer.description
                            ensureAuthenticated(SignalingWriteAction(callReference?.child("sdp"), answer.description))
                        } else {
                            ensureAuthenticated(SignalingWriteAction(callReference?.child("answer"), answer.description))
                            ensureAuthenticated(SignalingWriteAction(callReference?.child("status"), "accepted"))
                        }
                    }
                    // Queued candidates are drained even when no answer was produced.
                    drainIceCandidates()
                }
            } catch (e: Exception) {
                Log.e("CallyCallManager", "Error applying remote description: ${e.message}", e)
            } finally {
                // Cleared on success, failure or early return, so the next description is not
                // blocked.
                sdpPending = false
            }
        }
    }

    /**
     * The queue is copied and emptied under its lock, then candidates are added outside the lock
     * so new arrivals are not blocked.
     */
    fun drainIceCandidates() {
        val list = synchronized(queuedIceCandidates) {
            ArrayList(queuedIceCandidates).also { queuedIceCandidates.clear() }
        }
        list.forEach { candidate ->
            try {
                // Without a connection the copied candidates are dropped, because the queue was
                // already emptied.
                getPrimaryConnection()?.addIceCandidate(candidate)
            } catch (e: Exception) {
                Log.e("CallyCallManager", "Error draining queued ICE candidate", e)
            }
        }
    }

    /**
     * Returns an arbitrary entry, as the map keeps no insertion order; with only "primary" present
     * it is that connection.
     */
    fun getPrimaryConnection(): PeerConnection? = peerConnections.values.firstOrNull()

    /**
     * A no-op without a current call; otherwise the ids are written under invited_contacts once
     * authenticated.
     */
    fun inviteContacts(peerIds: ArrayList<String>) {
        if (callId.isEmpty()) return
        val ref = firebaseRoot.child("calls").child(callId).child("invited_contacts")
        ensureAuthenticated(DatabaseUpdateAction(peerIds, ref, 0))
    }

    /**
     * Communication mode and an unmuted microphone are set on every call, whatever the route
     * chosen.
     */
    fun setAudioRoute(useSpeaker: Boolean) {
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.mode = AudioManager.MODE_IN_COMMUNICATION
            am.isMicrophoneMute = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val devices = am.availableCommunicationDevices

                // Bluetooth SCO / A2DP (handsets, car audio)
                val bluetoothDevice = devices.find {
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                }
                // Wired Headset/Headphones/USB
                val wired = devices.find {
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    it.type == AudioDeviceInfo.TYPE_USB_HEADSET
                }
                // Speaker Device
                val speakerDevice = devices.find {
                    it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                }
                // Earpiece Device (BUILTIN_EARPIECE)
                val earpieceDevice = devices.find {
                    it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                }

                // Bluetooth wins unless the speaker is requested; e.g. with Bluetooth and earpiece
                // available and useSpeaker false, Bluetooth is chosen, and with useSpeaker true
                // but no speaker device, Bluetooth is chosen too.
                val deviceToSet = when {
                    // Bluetooth wins while the speaker is off
                    bluetoothDevice != null && !useSpeaker -> bluetoothDevice
                    // Speaker requested: speaker, else Bluetooth, else earpiece
                    useSpeaker -> speakerDevice ?: bluetoothDevice ?: earpieceDevice
                    // Speaker off: wired, else earpiece, else speaker
                    wired != null -> wired
                    earpieceDevice != null -> earpieceDevice
                    else -> speakerDevice
                }

                // When no device is found, the current route stays as it is.
                deviceToSet?.let {
                    val result = am.setCommunicationDevice(it)
                    Log.d("CallyCallManager", "Audio communication device set to: ${it.productName} (type=${it.type}), result=$result")
                }
            } else {
                // Before API 31 only the speakerphone flag can be switched.
                @Suppress("DEPRECATION")
                am.isSpeakerphoneOn = useSpeaker
            }
        } catch (e: Exception) {
            Log.e("CallyCallManager", "Error setting communication audio device", e)
        }

        // The Telecom connection is told the same route, so system audio state matches the device
        // choice.
        telecomConnection?.let {
            if (useSpeaker) AudioRouteHelper.enableSpeaker(it)
            else AudioRouteHelper.disableSpeaker(it)
        }
    }

    // The members below are the entry points other classes call.

    /**
     * Call id mapped to the millis of its first push. MyFirebaseMessagingService drops a repeated
     * push for the same call within 60 seconds.
     */
    @JvmField
    val recentCallPushes = ConcurrentHashMap<String, Long>()

    /**
     * What arrives from the other party during a call: its video track (PeerObserver) and the text
     * messages of the data channel (DataChannelObserver).
     */
    val callEvents = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    /**
     * Seconds since the call connected, once a second while it is CONNECTED.
     */
    val timer: Flow<Int> = flow {
        // Runs until the collector is cancelled and emits nothing outside CONNECTED or before
        // callStartTime is set; e.g. 65.9 s after start it emits 65.
        while (true) {
            if (callState.value == CallState.CONNECTED && callStartTime > 0) {
                emit(((System.currentTimeMillis() - callStartTime) / 1000).toInt())
            }
            delay(1000)
        }
    }

    /**
     * Telecom's answer (SelfManagedConnection.onAnswer): the call screen opens for the ringing call
     * and accepts it there, as after the incoming-call screen's accept button.
     */
    fun answer() {
        // Only a ringing incoming call can be answered here.
        if (callState.value != CallState.CONNECTING || isOutgoing) return
        // Marked as handled before the screen opens.
        markHandledByUser(callId)
        val intent = Intent(context, CallActivity::class.java).apply {
            putExtra("CALL_UUID", callId)
            putExtra("CALLER_NAME", callerName)
            putExtra("CALLER_PHONE", callerNumber)
            putExtra("CALL_PURPOSE", callPurpose)
            // This extra carries the call category.
            putExtra("CALLER_PEER_ID", callCategory)
            putExtra("CALL_TYPE", mediaType)
            putExtra("IS_OUTGOING", false)
            // The same flags the incoming-call screen starts it with.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
    }

    /**
     * Runs a status write for this device's part of a call on the main thread.
     */
    fun postChildUpdate(update: ChildStatusUpdate) {
        // Posting runs the update on the main thread after tasks posted earlier.
        mainHandler.post(update)
    }
}

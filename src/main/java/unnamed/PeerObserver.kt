/*
 * Turns the peer connection's callbacks into call-manager actions. Each local ICE candidate is
 * written under the call reference, ICE state changes drive the call state and its timers, and a
 * remote video track or data channel is handed to the manager. The ICE-state work runs inside one
 * post to mainHandler, so onConnected and the timer changes happen on the main thread in the order
 * the states arrived. isCaller is fixed at construction and only picks which candidate list is
 * written. The remaining callbacks only log.
 */
package unnamed

import android.util.Log
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.VideoTrack

/**
 * Observes the call's peer connection. Its callbacks come on WebRTC's signalling thread; anything
 * that changes the call's state is posted to CallManager's main-thread handler.
 */
class PeerObserver(private val manager: CallManager, private val isCaller: Boolean) : PeerConnection.Observer {
    override fun onIceCandidate(candidate: IceCandidate) {
        // The caller writes where the callee listens and the other way round (see joinCall).
        val path = if (isCaller) "callerCandidates" else "calleeCandidates"
        // With no call reference set yet, the candidate is dropped, not queued.
        val ref = manager.callReference?.child(path) ?: return
        val value = mapOf(
            "candidate" to candidate.sdp,
            "sdpMid" to candidate.sdpMid,
            "sdpMLineIndex" to candidate.sdpMLineIndex
        )
        // push() gives each candidate its own child. The write goes through ensureAuthenticated
        // instead of straight to the reference.
        manager.ensureAuthenticated(SignalingWriteAction(ref.push(), value))
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
        Log.d("CallyCallManager", "  [ICE] -> Connection state: $newState")
        manager.mainHandler.post {
            // The new state is published before the branch, so observers see it even for states
            // that trigger nothing.
            manager.iceConnectionState.value = newState
            when (newState) {
                PeerConnection.IceConnectionState.CONNECTED, PeerConnection.IceConnectionState.COMPLETED -> onConnected()
                PeerConnection.IceConnectionState.DISCONNECTED -> {
                    // ICE often recovers by itself; the persistence check restarts it if not.
                    manager.mainHandler.removeCallbacks(manager.persistenceRunnable)
                    // With the cancel just before, repeated disconnects keep one pending check
                    // timed from the latest event. Disconnects at 0 s and 3 s leave a single check
                    // at 8 s.
                    manager.mainHandler.postDelayed(manager.persistenceRunnable, 5000)
                }
                // FAILED skips the grace delay and goes straight to restartIceWithRetry.
                PeerConnection.IceConnectionState.FAILED -> manager.restartIceWithRetry()
                else -> {}
            }
        }
    }

    /**
     * Runs on the main thread. A connection that comes up after the call ended changes nothing.
     */
    private fun onConnected() {
        val state = manager.callState.value
        if (state != CallState.CONNECTING && state != CallState.CONNECTED) return
        manager.mainHandler.removeCallbacks(manager.timeoutRunnable)
        manager.mainHandler.removeCallbacks(manager.persistenceRunnable)
        // Resetting retryCount and reconnectPending means a later failure starts its retries from
        // zero.
        manager.connectedOnce = true
        manager.retryCount = 0
        manager.reconnectPending = false
        // Only the step out of CONNECTING sets the state and audio route; a COMPLETED that arrives
        // while already CONNECTED only clears timers and counters. callStartTime is kept once it
        // is non-zero, so the start time stays at the first connection.
        if (state == CallState.CONNECTING) {
            if (manager.callStartTime == 0L) manager.callStartTime = System.currentTimeMillis()
            manager.callState.value = CallState.CONNECTED
            // The route flag is true only when mediaType is exactly "video".
            manager.setAudioRoute(manager.mediaType == "video")
        }
    }

    override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
        // A remote video track goes to the call screen through callEvents.
        val track = receiver.track()
        if (track is VideoTrack) {
            manager.callEvents.tryEmit(track)
        }
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        Log.d("CallyCallManager", "  [DataChannel] -> Remote channel ${dataChannel.label()}")
        // Each remote channel gets a fresh observer. A second channel replaces both manager
        // fields, so the latest one wins.
        val observer = DataChannelObserver(manager)
        dataChannel.registerObserver(observer)
        manager.dataChannelObserver = observer
        manager.dataChannel = dataChannel
    }

    override fun onSignalingChange(newState: PeerConnection.SignalingState) {
        Log.d("CallyCallManager", "  [Signaling] -> $newState")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Log.d("CallyCallManager", "  [ICE] -> Receiving: $receiving")
    }

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {
        Log.d("CallyCallManager", "  [ICE] -> Gathering: $newState")
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {
        Log.d("CallyCallManager", "  [ICE] -> ${candidates.size} candidate(s) removed")
    }

    override fun onAddStream(stream: MediaStream) {
        Log.d("CallyCallManager", "  [Media] -> Remote stream ${stream.id}")
    }

    override fun onRemoveStream(stream: MediaStream) {
        Log.d("CallyCallManager", "  [Media] -> Remote stream ${stream.id} removed")
    }

    override fun onRenegotiationNeeded() {
        Log.d("CallyCallManager", "  [Signaling] -> Renegotiation needed")
    }
}

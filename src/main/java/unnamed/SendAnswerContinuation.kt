/*
 * Answers an incoming WebRTC offer for the call held by CallManager. The offer is applied as the
 * remote description and queued ICE candidates are drained. Audio transceivers, and video ones for
 * video calls, are then set to send and receive. In localOnly mode the call is marked connected at
 * that point. Otherwise an answer is created, munged, set locally and written to the call
 * reference, and the call is marked connected. Any failure in the handshake ends the call, and the
 * API status report runs only after the full answer path succeeds.
 */
package unnamed

import android.util.Log
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallStatusUpdateRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import unnamed.MediaEngine.localAudioTrack
import unnamed.MediaEngine.localVideoTrack

class SendAnswerContinuation(private val callManager: CallManager, private val offerDescription: SessionDescription, private val localOnly: Boolean) {
    suspend fun run() {
        val callState = callManager.callState
        val timeoutRunnable = callManager.timeoutRunnable
        val mainHandler = callManager.mainHandler
        try {
            // Without a primary connection the pending flag is cleared and the method returns
            // without changing call state.
            val pc = callManager.getPrimaryConnection() ?: run { callManager.sdpPending = false; return }

            // 1. Set Remote Description (Offer)
            suspendCancellableCoroutine<Unit> { cont -> pc.setRemoteDescription(ContinuationSdpObserver(cont), offerDescription) }
            // sdpApplied is set only after the remote description has been applied, so the
            // candidates drained next are added against that description.
            callManager.sdpApplied = true
            callManager.sdpPending = false
            callManager.drainIceCandidates()
            localAudioTrack?.setEnabled(true)

            // 2. Force transceivers to send-receive
            pc.transceivers.forEach { transceiver ->
                if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
                    // Audio transceivers are always switched to SEND_RECV, but video ones only
                    // when mediaType is "video", so an audio call leaves video directions
                    // unchanged.
                    transceiver.direction = RtpTransceiver.RtpTransceiverDirection.SEND_RECV

                    // Attach the local audio track if the sender has none
                    if (transceiver.sender.track() == null && localAudioTrack != null) {
                        transceiver.sender.setTrack(localAudioTrack, true)
                        Log.d("AcmeCallManager", "  [Transceiver] -> Attached localAudioTrack to audio transceiver")
                    }
                } else if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO && callManager.mediaType == "video") {
                    transceiver.direction = RtpTransceiver.RtpTransceiverDirection.SEND_RECV

                    // Attach the local video track if the sender has none
                    if (transceiver.sender.track() == null && localVideoTrack != null) {
                        transceiver.sender.setTrack(localVideoTrack, true)
                        Log.d("AcmeCallManager", "  [Transceiver] -> Attached localVideoTrack to video transceiver")
                    }
                }
            }

            // In localOnly mode no answer is created or published, and this early return also
            // skips the API status update at the end.
            if (localOnly) {
                mainHandler.removeCallbacks(timeoutRunnable)
                // A start time of 0 means it is not yet set, so a repeated handshake keeps the
                // first timestamp.
                if (callManager.callStartTime == 0L) callManager.callStartTime = System.currentTimeMillis()
                callState.value = CallState.CONNECTED
                callManager.setAudioRoute(callManager.mediaType == "video")
                return
            }

            // 3. Create Answer
            val constraints = MediaConstraints()
            // Bridges the callback-based createAnswer into a suspend call through the continuation
            // observer.
            val answer = suspendCancellableCoroutine<SessionDescription> { cont ->
                pc.createAnswer(ContinuationSdpObserver(cont), constraints)
            }

            // Munge the answer SDP
            val mungedSdp = CallManager.mungeOpusSdp(answer.description)
            // The munged answer keeps the original type, and the same text is both set locally and
            // sent to the remote side.
            val mungedAnswer = SessionDescription(answer.type, mungedSdp)

            CallManager.setLocalDescriptionAndWait(pc, mungedAnswer)

            // The timeout is cancelled only after the local description is set, so an earlier
            // failure reaches endCall through the catch block instead.
            mainHandler.removeCallbacks(timeoutRunnable)
            if (callManager.callStartTime == 0L) callManager.callStartTime = System.currentTimeMillis()
            callState.value = CallState.CONNECTED
            callManager.setAudioRoute(callManager.mediaType == "video")

            val answerUpdate = hashMapOf("type" to "answer", "sdp" to mungedAnswer.description)
            val updateMap = hashMapOf<String, Any>("answer" to answerUpdate, "status" to "answered")
            // The answer and the "answered" status are written in one updateChildren call, and
            // nothing is written if callReference is null.
            callManager.callReference?.updateChildren(updateMap)

        } catch (e: Exception) {
            // Any handshake exception, including one raised from the suspended WebRTC calls,
            // clears the pending flag and ends the call.
            callManager.sdpPending = false
            Log.e("AcmeCallManager", "  [Handshake] -> SDP Error: ${e.message}", e)
            callManager.endCall()
            return
        }

        // The status report is best-effort: exceptions are swallowed, so a failing API call never
        // affects the connected call.
        try {
            val request = CallStatusUpdateRequest(callUuid = callManager.callId, callStatus = "answered", callDuration = 0, callerPeerId = callManager.callCategory, receiverPeerId = "")
            ApiClient.apiService.updateCallStatus(request)
        } catch (_: Exception) {}
    }
}

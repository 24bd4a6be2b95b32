/*
 * Creates a WebRTC offer on the primary peer connection and rewrites its SDP with
 * CallManager.mungeOpusSdp. It sets the result as the local description, then publishes offer,
 * status, caller id and time through the call reference. The reconnecting flag chooses the
 * published status, whether a failure ends the call, and whether the backend also gets a ringing
 * report.
 */
package unnamed

import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallStatusUpdateRequest
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class OfferCreator(private val owner: CallManager, private val constraints: MediaConstraints, private val reconnecting: Boolean) {
    suspend fun run() {
        var myPeerId = ""
        try {
            // With no primary connection the run returns at once, without ending the call or
            // contacting the backend.
            val peerConnection = owner.getPrimaryConnection() ?: return
            val originalOffer = createOffer(peerConnection)
            val modifiedOfferSdp = CallManager.mungeOpusSdp(originalOffer.description)
            val modifiedOffer = SessionDescription(originalOffer.type, modifiedOfferSdp)
            // The munged offer, not the original, becomes the local description, so the SDP that
            // is published matches the one the connection applies.
            CallManager.setLocalDescriptionAndWait(peerConnection, modifiedOffer)
            val myAccount = AppDatabase.getDatabase(owner.context).scannerDao().getUserAccount()
            // myPeerId lives outside the try so the backend request below can reuse it; with no
            // account it stays an empty string.
            myPeerId = myAccount?.peerId ?: ""
            val offerMap = mapOf("type" to "offer", "sdp" to modifiedOffer.description)
            val statusVal = if (reconnecting) "reconnecting" else "ringing"
            val updateMap = mapOf(
                "offer" to offerMap,
                "status" to statusVal,
                "caller_id" to myPeerId,
                "timestamp" to System.currentTimeMillis()
            )
            // When callReference is null the update is skipped without error.
            owner.callReference?.updateChildren(updateMap)
        } catch (e: Exception) {
            // When reconnecting, a failure only stops this attempt; otherwise the call is ended.
            if (!reconnecting) owner.endCall()
            return
        }
        if (!reconnecting) {
            try {
                val req = CallStatusUpdateRequest(
                    callUuid = owner.callId,
                    callStatus = "ringing",
                    callDuration = 0,
                    callerPeerId = myPeerId,
                    receiverPeerId = ""
                )
                // Failures of this report are ignored; the offer is already published by this
                // point.
                ApiClient.getApiService().updateCallStatus(req)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The coroutine suspends until the observer reports creation success or failure.
     */
    private suspend fun createOffer(pc: PeerConnection): SessionDescription = suspendCancellableCoroutine { cont ->
        pc.createOffer(object : SdpObserver {
            override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                cont.resume(sessionDescription!!)
            }

            // The set callbacks stay empty because this observer is only passed to createOffer.
            override fun onSetSuccess() = Unit

            override fun onCreateFailure(error: String?) {
                // The failure text becomes an exception, which run's catch block then handles.
                cont.resumeWithException(Exception(error))
            }

            override fun onSetFailure(error: String?) = Unit
        }, constraints)
    }
}

/*
 * Reacts to every change of one call node. It first checks both status fields for a final value
 * and ends the call; otherwise it hands the remote SDP that matches this side's role to
 * CallManager.
 */
package unnamed

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Watches the call's node calls/<id>. The caller applies the callee's answer, the callee the
 * caller's offer ("sdp" in a group call); a final status written by either side ends the call here
 * without writing it back.
 */
class CallValueListener(private val manager: CallManager, private val isCaller: Boolean) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        if (!snapshot.exists()) return
        // A missing field reads as "", which is not final, so a node without statuses falls
        // through to SDP handling.
        val status = snapshot.child("status").getValue(String::class.java) ?: ""
        val callStatus = snapshot.child("call_status").getValue(String::class.java) ?: ""
        val finalStatuses = listOf("ended", "rejected", "cancelled", "missed", "busy")
        if (status in finalStatuses || callStatus in finalStatuses) {
            Log.d("CallyCallManager", "  [Signaling] -> Remote status '$status' ends the call")
            manager.endCall(null, false)
            return
        }
        if (isCaller) {
            // The listener fires on every change to the node, so the same answer can be passed
            // again on later updates; an empty answer, as before the callee replies, is skipped.
            val answer = CallManager.extractSdp(snapshot.child("answer"))
            if (answer.isNotEmpty()) manager.applyRemoteDescription(answer, true)
        } else {
            var offer = CallManager.extractSdp(snapshot.child("offer"))
            if (offer.isEmpty() && manager.isGroupCall()) offer = CallManager.extractSdp(snapshot.child("sdp"))
            if (offer.isNotEmpty()) manager.applyRemoteDescription(offer, false)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // Cancellation is only logged; the call is neither ended nor resubscribed.
        Log.e("CallyCallManager", "  [FATAL] Firebase Call Listener Cancelled! Reason: ${error.message}")
    }
}

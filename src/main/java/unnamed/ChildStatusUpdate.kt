/*
 * A Runnable that posts one status write for a call once CallManager has authenticated; the target
 * path depends on whether this device is a group-call invitee.
 */
package unnamed

/**
 * Writes this device's status for a call into its database node: an invitee of a group call under
 * invited_contacts/<its peer id>/status (what CallActivity's invite listener reads), any other
 * party in the call's own status fields.
 */
class ChildStatusUpdate(
    private val manager: CallManager,
    private val callId: String,
    private val isSubordinate: Boolean,
    private val status: String,
    private val myPeerId: String
) : Runnable {
    override fun run() {
        // Without a call id there is no node to write, so nothing happens.
        if (callId.isEmpty()) return
        val callRef = manager.firebaseRoot.child("calls").child(callId)
        manager.ensureAuthenticated {
            if (!isSubordinate && manager.isGroupCall() && myPeerId.isNotEmpty()) {
                // Dots are replaced with underscores because Realtime Database keys may not
                // contain '.'.
                callRef.child("invited_contacts").child(myPeerId.replace(".", "_")).child("status").setValue(status)
            } else {
                // Both fields get the same value, since CallValueListener treats either one as
                // final.
                callRef.child("status").setValue(status)
                callRef.child("call_status").setValue(status)
            }
        }
    }
}

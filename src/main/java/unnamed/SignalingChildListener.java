/*
 * Firebase child listener that serves two roles, chosen by the kind byte. With kind 0 it serves a
 * CallActivity. Added or changed children go to onInvitedContactChanged, and a removed child's key
 * closes that peer connection and drops the participant. With any other kind it serves a
 * CallManager. Each added child is parsed into an IceCandidate and checked against
 * processedCandidateKeys. The candidate is then either queued in queuedIceCandidates until the SDP
 * is applied and a remote description exists, or added straight to the primary peer connection.
 */
package unnamed;

import android.util.Log;

import com.lordadex.intercom.CallActivity;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

public final class SignalingChildListener implements ChildEventListener {
    /**
     * With 0, owner must be a CallActivity. With any other value, owner must be a CallManager, or
     * the casts below throw ClassCastException.
     */
    public final byte kind;
    public final Object owner;

    public SignalingChildListener(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        // getClass() makes a null error fail with NullPointerException before the switch runs.
        error.getClass();
        switch (this.kind) {
            case 0:
                return;
            default:
                // Only the candidate role logs a cancellation; the activity role ignores it.
                Log.e("CallyCallManager", "  [FATAL] Firebase Candidate Listener Cancelled! Reason: " + error.getMessage());
                return;
        }
    }

    @Override
    public final void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        snapshot.getClass();
        switch (this.kind) {
            case 0:
                ((CallActivity) this.owner).onInvitedContactChanged(snapshot);
                return;
            default:
                Object value = snapshot.getValue();
                // Stays null unless a usable candidate is parsed, and a null value makes the whole
                // child a no-op.
                IceCandidate iceCandidate = null;
                // Any exception during parsing is swallowed, which leaves iceCandidate null so the
                // child is skipped.
                try {
                    if (value instanceof Map) {
                        Object candidateValue = ((Map) value).get("candidate");
                        String candidateSdp = candidateValue instanceof String ? (String) candidateValue : null;
                        if (candidateSdp == null) {
                            // A missing or non-string candidate becomes empty, and the length
                            // check below then prevents any candidate from being created.
                            candidateSdp = "";
                        }
                        Object midValue = ((Map) value).get("sdpMid");
                        String sdpMid = midValue instanceof String ? (String) midValue : null;
                        if (sdpMid == null) {
                            // A missing or non-string mid defaults to "0".
                            sdpMid = "0";
                        }
                        Object lineIndexValue = ((Map) value).get("sdpMLineIndex");
                        Number number = lineIndexValue instanceof Number ? (Number) lineIndexValue : null;
                        // A missing or non-numeric index defaults to 0. Any Number is accepted and
                        // truncated by intValue, so 1.0 becomes 1.
                        int lineIndex = number != null ? number.intValue() : 0;
                        if (candidateSdp.length() > 0) {
                            iceCandidate = new IceCandidate(sdpMid, lineIndex, candidateSdp);
                        }
                    }
                } catch (Exception ignored) {
                }
                if (iceCandidate != null) {
                    // Joins mid, index and SDP, so mid "audio", index 0 and SDP "x" give
                    // "audio:0:x". A second child with identical fields yields the same key and is
                    // dropped.
                    String candidateKey = iceCandidate.sdpMid + ":" + iceCandidate.sdpMLineIndex + ":" + iceCandidate.sdp;
                    CallManager callManager = (CallManager) this.owner;
                    // The check and the add share one lock, so two callbacks carrying the same
                    // candidate cannot both pass.
                    synchronized (callManager.processedCandidateKeys) {
                        if (callManager.processedCandidateKeys.contains(candidateKey)) {
                            return;
                        }
                        callManager.processedCandidateKeys.add(candidateKey);
                    }
                    // The decision is made under the queue lock, but addIceCandidate runs after
                    // the lock is released.
                    boolean addNow = false;
                    synchronized (callManager.queuedIceCandidates) {
                        // A candidate arriving before the SDP is applied, or before the primary
                        // connection has a remote description, is queued. WebRTC needs a remote
                        // description before candidates can be added.
                        if (!callManager.sdpApplied) {
                            callManager.queuedIceCandidates.add(iceCandidate);
                        } else {
                            PeerConnection primaryConnection = callManager.getPrimaryConnection();
                            if ((primaryConnection != null ? primaryConnection.getRemoteDescription() : null) == null) {
                                callManager.queuedIceCandidates.add(iceCandidate);
                            } else {
                                addNow = true;
                            }
                        }
                    }
                    if (addNow) {
                        try {
                            PeerConnection primaryConnection = callManager.getPrimaryConnection();
                            // If the primary connection is gone by this point, the candidate is
                            // neither added nor queued.
                            if (primaryConnection != null) {
                                primaryConnection.addIceCandidate(iceCandidate);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            // Errors from addIceCandidate are logged, not rethrown, so the
                            // callback returns normally.
                            Log.e("CallyCallManager", "Error adding direct ICE candidate", e);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        snapshot.getClass();
        // Only the activity role reacts to changed children; candidate edits are ignored.
        switch (this.kind) {
            case 0:
                ((CallActivity) this.owner).onInvitedContactChanged(snapshot);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        // Moved children are ignored by both roles.
        snapshot.getClass();
    }

    @Override
    public final void onChildRemoved(DataSnapshot snapshot) {
        switch (this.kind) {
            case 0:
                CallActivity callActivity = (CallActivity) this.owner;
                snapshot.getClass();
                // The child's key names both the peer connection to close and the participant to
                // remove; a null key does nothing.
                String key = snapshot.getKey();
                if (key != null) {
                    CallManager callManager = callActivity.callManager;
                    if (callManager != null) {
                        // The connection is closed first. A null adapter skips only the
                        // participant removal.
                        callManager.closePeerConnection(key);
                        ParticipantAdapter participantAdapter = callActivity.participantAdapter;
                        if (participantAdapter != null) {
                            participantAdapter.removeParticipant(key);
                            return;
                        }
                        return;
                    }
                    // An unset callManager raises UninitializedPropertyAccessException through
                    // Intrinsics, and the following throw is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
                return;
            default:
                // Removed candidate children change nothing: neither the connection nor
                // processedCandidateKeys is touched.
                snapshot.getClass();
                return;
        }
    }
}

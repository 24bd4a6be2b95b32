/*
 * Reacts to value changes on one call's database node in one of two modes, chosen by which
 * constructor built it. In service mode, nodeSeen and listenerHolder are shared refs. The first
 * snapshot that exists sets the flag. A later terminal status, or removal of the node, unregisters
 * the held listener from callRef and asks the messaging service to tear the call down. In screen
 * mode, the activity's ringing field takes the flag's place and teardown is its onCallCancelled.
 * Terminal means status or call_status is cancelled, ended, rejected or missed.
 */
package unnamed;

import com.lordadex.intercom.IncomingCallActivity;
import com.lordadex.intercom.MyFirebaseMessagingService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;

import kotlin.jvm.internal.Ref;

/**
 * Watches one call's database node and tears down the incoming call when the node disappears or
 * reaches a terminal status. Built with an IncomingCallActivity, it closes that screen the same
 * way (its onCallCancelled).
 */
public final class CallStatusListener implements ValueEventListener {

    public final String callUuid;

    public final String callerName;

    public final String callerPhone;

    public final String callPurpose;

    /**
     * Shared mutable flag, so whoever built this listener sees the same record of whether the node
     * has ever existed.
     */
    public final Ref.BooleanRef nodeSeen;

    /**
     * Holds the listener to unregister from callRef; it may still be null when a callback arrives,
     * so each removal checks it first.
     */
    public final Ref.ObjectRef listenerHolder;

    public final MyFirebaseMessagingService service;

    public final DatabaseReference callRef;

    public final IncomingCallActivity activity;

    public CallStatusListener(Ref.BooleanRef nodeSeen, Ref.ObjectRef listenerHolder, MyFirebaseMessagingService service, String callUuid, String callerName, String callerPhone, String callPurpose, DatabaseReference callRef) {
        this.nodeSeen = nodeSeen;
        this.listenerHolder = listenerHolder;
        this.service = service;
        this.callUuid = callUuid;
        this.callerName = callerName;
        this.callerPhone = callerPhone;
        this.callPurpose = callPurpose;
        this.callRef = callRef;
        this.activity = null;
    }

    /**
     * The incoming-call screen's own listener; its ringing flag records that the node was seen.
     */
    public CallStatusListener(IncomingCallActivity activity) {
        this.nodeSeen = null;
        this.listenerHolder = null;
        this.service = null;
        this.callUuid = activity.callUuid;
        this.callerName = activity.callerName;
        this.callerPhone = activity.callerPhone;
        this.callPurpose = activity.callPurpose;
        this.callRef = null;
        this.activity = activity;
    }

    @Override // com.google.firebase.database.ValueEventListener
    public final void onCancelled(DatabaseError error) {
        // Database errors are only null-checked; the listener stays registered and nothing is torn
        // down.
        error.getClass();
    }

    @Override // com.google.firebase.database.ValueEventListener
    public final void onDataChange(DataSnapshot snapshot) {
        snapshot.getClass();
        IncomingCallActivity incomingCallActivity = this.activity;
        if (incomingCallActivity != null) {
            // A missing node cancels the screen only after it was once seen ringing, so an absent
            // node on an early callback leaves the call untouched.
            if (!snapshot.exists()) {
                if (incomingCallActivity.ringing) {
                    incomingCallActivity.onCallCancelled();
                }
                return;
            }
            incomingCallActivity.ringing = true;
            String activityStatus = snapshot.child("status").getValue(String.class);
            String activityCallStatus = snapshot.child("call_status").getValue(String.class);
            // Arrays.asList tolerates null in contains, so a missing status child simply fails to
            // match here.
            if (Arrays.asList("cancelled", "ended", "rejected", "missed").contains(activityStatus) || Arrays.asList("cancelled", "ended", "rejected", "missed").contains(activityCallStatus)) {
                incomingCallActivity.onCallCancelled();
            }
            return;
        }
        if (!snapshot.exists()) {
            // Same rule as the screen path: a vanished node only counts once it has existed, and a
            // vanished call is reported as missed (true).
            if (this.nodeSeen.element) {
                Object listener = this.listenerHolder.element;
                if (listener != null) {
                    this.callRef.removeEventListener((ValueEventListener) listener);
                }
                MyFirebaseMessagingService messagingService = this.service;
                String callUuid = this.callUuid;
                String callerName = this.callerName;
                String callerPhone = this.callerPhone;
                String callPurpose = this.callPurpose;
                messagingService.teardownIncomingCall(callUuid, callerName, callerPhone, callPurpose, true);
                return;
            }
            return;
        }
        this.nodeSeen.element = true;
        // Absent children become empty strings so the equals calls below cannot hit null.
        String callStatus = "";
        String status = snapshot.child("status").getValue(String.class);
        if (status == null) {
            status = "";
        }
        String rawCallStatus = snapshot.child("call_status").getValue(String.class);
        if (rawCallStatus != null) {
            callStatus = rawCallStatus;
        }
        if (Arrays.asList(new String[]{"cancelled", "ended", "rejected", "missed"}).contains(status) || Arrays.asList(new String[]{"cancelled", "ended", "rejected", "missed"}).contains(callStatus)) {
            Object listener = this.listenerHolder.element;
            if (listener != null) {
                this.callRef.removeEventListener((ValueEventListener) listener);
            }
            MyFirebaseMessagingService messagingService = this.service;
            String callUuid = this.callUuid;
            String callerName = this.callerName;
            String callerPhone = this.callerPhone;
            String callPurpose = this.callPurpose;
            // Only cancelled or missed in either field marks the call missed; for example, status
            // ended with call_status missed gives true, while ended with rejected gives false.
            boolean isMissed = status.equals("cancelled") || status.equals("missed") || callStatus.equals("cancelled") || callStatus.equals("missed");
            messagingService.teardownIncomingCall(callUuid, callerName, callerPhone, callPurpose, isMissed);
        }
    }
}

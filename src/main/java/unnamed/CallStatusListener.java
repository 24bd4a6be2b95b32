package unnamed;

import com.lordadex.intercom.MyFirebaseMessagingService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Watches one call's database node and tears down the incoming call when the node disappears or
 * reaches a terminal status.
 */
public final class CallStatusListener implements ValueEventListener {

    public final String roomId;

    public final String callerName;

    public final String callerPhone;

    public final String callerAvatarUrl;

    public final CallState2 callState;

    public final SerializableHolder listenerHolder;

    public final MyFirebaseMessagingService service;

    public final DatabaseReference callRef;

    public CallStatusListener(CallState2 callState, SerializableHolder listenerHolder, MyFirebaseMessagingService service, String roomId, String callerName, String callerPhone, String callerAvatarUrl, DatabaseReference callRef) {
        this.callState = callState;
        this.listenerHolder = listenerHolder;
        this.service = service;
        this.roomId = roomId;
        this.callerName = callerName;
        this.callerPhone = callerPhone;
        this.callerAvatarUrl = callerAvatarUrl;
        this.callRef = callRef;
    }

    @Override // com.google.firebase.database.ValueEventListener
    public final void onCancelled(DatabaseError error) {
        error.getClass();
    }

    @Override // com.google.firebase.database.ValueEventListener
    public final void onDataChange(DataSnapshot snapshot) {
        snapshot.getClass();
        // A missing node ends the call only if an earlier snapshot existed. A snapshot that is
        // missing before the node was ever seen is ignored.
        if (!snapshot.exists()) {
            if (this.callState.value) {
                Object listener = this.listenerHolder.value;
                if (listener != null) {
                    // The listener is detached first, so later updates cannot repeat the teardown.
                    // The holder can still be empty if the listener was not stored yet.
                    this.callRef.removeEventListener((ValueEventListener) listener);
                }
                MyFirebaseMessagingService messagingService = this.service;
                String roomId = this.roomId;
                String callerName = this.callerName;
                String callerPhone = this.callerPhone;
                String callerAvatarUrl = this.callerAvatarUrl;
                int defaultFlag = MyFirebaseMessagingService.DEFAULT_FLAG;
                // A deleted node passes true, the same as a cancelled or missed status.
                messagingService.teardownIncomingCall(roomId, callerName, callerPhone, callerAvatarUrl, true);
                return;
            }
            return;
        }
        // Records that the node has existed, which lets a later deletion count as the call ending.
        this.callState.value = true;
        // Missing fields become empty strings, so the contains and equals checks never see null.
        String callStatus = "";
        String status = snapshot.child("status").getValue(String.class);
        if (status == null) {
            status = "";
        }
        String rawCallStatus = snapshot.child("call_status").getValue(String.class);
        if (rawCallStatus != null) {
            callStatus = rawCallStatus;
        }
        // A terminal value in either field ends the call. Any other value leaves the listener
        // attached.
        if (ArrayHelpers.toList(new String[]{"cancelled", "ended", "rejected", "missed"}).contains(status) || ArrayHelpers.toList(new String[]{"cancelled", "ended", "rejected", "missed"}).contains(callStatus)) {
            Object listener = this.listenerHolder.value;
            if (listener != null) {
                this.callRef.removeEventListener((ValueEventListener) listener);
            }
            MyFirebaseMessagingService messagingService = this.service;
            String roomId = this.roomId;
            String callerName = this.callerName;
            String callerPhone = this.callerPhone;
            String callerAvatarUrl = this.callerAvatarUrl;
            int defaultFlag = MyFirebaseMessagingService.DEFAULT_FLAG;
            // True only for cancelled or missed. Ended or rejected pass false.
            boolean z = status.equals("cancelled") || status.equals("missed") || callStatus.equals("cancelled") || callStatus.equals("missed");
            messagingService.teardownIncomingCall(roomId, callerName, callerPhone, callerAvatarUrl, z);
        }
    }
}

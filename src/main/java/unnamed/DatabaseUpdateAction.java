/*
 * Runs one of two Realtime Database writes when invoked as a Kotlin Function0, chosen by variant.
 * Variant 0 records an invitation for each peer id in a list under target. Variant 1, and any
 * other value, writes a status string to two children of a call reference.
 */
package unnamed;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DatabaseUpdateAction implements Function0<Unit> {
    public final byte variant;
    public final Object value;
    public final Object target;

    public DatabaseUpdateAction(Object value, Object target, byte variant) {
        this.variant = variant;
        this.value = value;
        this.target = target;
    }

    /**
     * Fixes variant 1, so invoke writes status to this call reference.
     */
    public DatabaseUpdateAction(DatabaseReference callRef, String status) {
        this.variant = (byte) 1;
        this.target = callRef;
        this.value = status;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        Object value = this.value;
        switch (this.variant) {
            case 0:
                ArrayList invitedPeerIds = (ArrayList) value;
                DatabaseReference invitedContactsRef = (DatabaseReference) target;
                Map invitations = new LinkedHashMap();
                // Keys can't contain '.', so "a.b" becomes "a_b", and ids that end up equal after
                // this keep only the last entry; each entry gets the current epoch millis and
                // status "invited".
                for (Object peerId : invitedPeerIds) {
                    invitations.put(((String) peerId).replace(".", "_"), MapsKt.mapOf(new Pair[]{new Pair("invited_at", Long.valueOf(System.currentTimeMillis())), new Pair("status", "invited")}));
                }
                // One updateChildren call writes all entries together and leaves the reference's
                // other children as they are.
                invitedContactsRef.updateChildren(invitations);
                return unit;
            case 1:
            default:
                DatabaseReference callRef = (DatabaseReference) target;
                String status = (String) value;
                // The same value goes to both status and call_status as two separate writes.
                callRef.child("status").setValue(status);
                callRef.child("call_status").setValue(status);
                return unit;
        }
    }
}

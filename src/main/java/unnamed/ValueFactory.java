/*
 * Each call to invoke looks up the default FirebaseDatabase instance and returns a reference to
 * its root; nothing is cached here.
 */
package unnamed;

import com.google.firebase.database.FirebaseDatabase;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer (kind 8) for IncomingCallActivity: the root of the default Realtime Database,
 * the one CallManager signals calls on.
 */
public final class ValueFactory implements Function0 {
    public final byte kind;

    public ValueFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return FirebaseDatabase.getInstance().getReference();
    }
}

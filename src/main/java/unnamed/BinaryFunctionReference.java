/*
 * Two-argument callable bound to a Database receiver: invoke casts the receiver and both
 * arguments, passes them to CoroutineLauncher.runWithDatabase and returns its result, and either
 * value of mode reaches that same call.
 */
package unnamed;

public final class BinaryFunctionReference extends BaseJob implements Function2 {
    public final byte mode;

    public BinaryFunctionReference(int arity, Object obj, Class cls, String name, String signature, int flags, byte mode) {
        super(arity, obj, cls, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        if (mode == 0) {
            return CoroutineLauncher.runWithDatabase((Database) receiver, (CoroutineScope2) obj, (Continuation2) obj2);
        } else {
            return CoroutineLauncher.runWithDatabase((Database) receiver, (CoroutineScope2) obj, (Continuation2) obj2);
        }
    }
}

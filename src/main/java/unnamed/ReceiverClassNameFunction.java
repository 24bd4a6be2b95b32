/*
 * Bound function reference whose invoke returns the simple class name of its receiver; the name,
 * signature and flags only reach the base class.
 */
package unnamed;

public final class ReceiverClassNameFunction extends FunctionReferenceBase implements BackGestureCallback {
    public ReceiverClassNameFunction(Object receiver, Class clazz, String name, String signature, int flags) {
        super(receiver, clazz, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return this.receiver.getClass().getSimpleName();
    }
}

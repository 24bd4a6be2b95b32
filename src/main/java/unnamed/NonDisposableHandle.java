/*
 * Shared handle that does nothing: dispose is empty, cancelWith always returns false, and it
 * reports no parent.
 */
package unnamed;

public final class NonDisposableHandle implements CoroutineElement, CancellableJob {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean cancelWith(Throwable th) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final Job2 getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}

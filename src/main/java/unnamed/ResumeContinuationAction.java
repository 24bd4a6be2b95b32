/*
 * A callback that resumes a pending continuation with UnitValue when invoked.
 */
package unnamed;

public final class ResumeContinuationAction implements CoroutineScope2 {

    public final PendingContinuation continuation;

    public ResumeContinuationAction(PendingContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Throwable but does not change the outcome; the continuation
        // resumes normally either way.
        Throwable th = (Throwable) obj;
        this.continuation.resumeWith(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
}

/*
 * Completion node that resumes an awaiting continuation with its job's final state. A FailedState
 * resumes it with a failure carrying the stored cause; any other state is unboxed and passed as a
 * success value.
 */
package unnamed;

public final class ContinuationCanceller extends CompletionNode {
    public final AwaitContinuation continuation;

    public ContinuationCanceller(AwaitContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void onCancelled(Throwable th) {
        Object state = getJob().getState();
        boolean failed = state instanceof FailedState;
        Continuation target = this.continuation;
        if (failed) {
            target.resumeWith(ResultFactory.failure(((FailedState) state).cause));
            return;
        }
        target.resumeWith(StateValues.unbox(state));
    }
}

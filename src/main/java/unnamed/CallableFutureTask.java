/*
 * Wraps an AsyncCallable (variant 0) or a plain Callable (variant 1) as a task whose outcome
 * completes a DeferredFuture. Variant 0 keeps the caller's executor, and its result is a future
 * that the owner follows through setFuture. Variant 1 uses DirectExecutor, and its value is set
 * directly. isDone reports the owner's state, not any state kept here.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class CallableFutureTask extends AbstractTask {
    /**
     * 0 for AsyncCallable, 1 for Callable; it decides how task is cast in each switch.
     */
    public byte variant;
    public final DeferredFuture owner;
    public final Executor executor;
    public Object task;
    public DeferredFuture outputFuture;

    public CallableFutureTask(DeferredFuture deferredFuture, Executor executor) {
        this.owner = deferredFuture;
        // Dereferencing makes a null executor fail here with a NullPointerException.
        executor.getClass();
        this.executor = executor;
    }

    public CallableFutureTask(DeferredFuture deferredFuture, AsyncCallable asyncCallable, Executor executor) {
        this(deferredFuture, executor);
        this.variant = 0;
        this.outputFuture = deferredFuture;
        asyncCallable.getClass();
        this.task = asyncCallable;
    }

    public CallableFutureTask(DeferredFuture deferredFuture, Callable callable) {
        this(deferredFuture, DirectExecutor.INSTANCE);
        this.variant = 1;
        this.outputFuture = deferredFuture;
        this.task = callable;
    }

    @Override
    public final boolean isDone() {
        return this.owner.isDone();
    }

    @Override
    public final String describeTask() {
        switch (this.variant) {
            case 0:
                return ((AsyncCallable) this.task).toString();
            default:
                return ((Callable) this.task).toString();
        }
    }

    @Override
    public final void setFailure(Throwable th) {
        DeferredFuture deferredFuture = this.owner;
        // The owner drops its task reference before it is completed, both here and in setResult.
        deferredFuture.task = null;
        // An ExecutionException is unwrapped so the owner fails with its cause, and a
        // CancellationException cancels the owner without interrupting.
        if (th instanceof ExecutionException) {
            th = th.getCause();
            deferredFuture.setException(th);
            return;
        }
        if (th instanceof CancellationException) {
            deferredFuture.cancel(false);
        } else {
            deferredFuture.setException(th);
        }
    }

    @Override
    public final void setResult(Object obj) {
        DeferredFuture deferredFuture = this.owner;
        deferredFuture.task = null;
        // outputFuture is the owner itself in both task constructors.
        Completer completer = this.outputFuture;
        switch (this.variant) {
            case 0:
                completer.setFuture((ListenableFuture) obj);
                return;
            default:
                completer.set(obj);
                return;
        }
    }

    @Override
    public final Object runTask() throws Exception {
        switch (this.variant) {
            case 0:
                AsyncCallable asyncCallable = (AsyncCallable) this.task;
                ListenableFuture future = asyncCallable.call();
                // A null future is checked here, with the callable named in the message.
                FutureChecks.checkNonNull(future, "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", asyncCallable);
                return future;
            default:
                return ((Callable) this.task).call();
        }
    }
}

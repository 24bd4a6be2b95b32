/*
 * Runs a holder's loader on the calling thread at background priority, records that it started,
 * and hands the result, possibly null, back to the holder on every path.
 */
package unnamed;

import android.os.Binder;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ContentLoaderCallable implements Callable {

    public final LoaderHolder holder;

    public ContentLoaderCallable(LoaderHolder loaderHolder) {
        this.holder = loaderHolder;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        LoaderHolder loaderHolder = this.holder;
        AtomicBoolean cancelled = loaderHolder.cancelled;
        loaderHolder.started.set(true);
        Object result = null;
        try {
            // background thread priority
            android.os.Process.setThreadPriority(10);
            try {
                result = loaderHolder.loader.onLoadInBackground();
            } catch (LoadCancelledException e) {
                // A cancellation exception is swallowed only if the cancelled flag is already set,
                // leaving the result null; otherwise it reaches the outer handler.
                if (!cancelled.get()) {
                    throw e;
                }
            }
            Binder.flushPendingCommands();
        } catch (Throwable throwable) {
            try {
                // Any failure marks the holder cancelled before rethrowing, and the finally still
                // delivers, so the holder hears back once.
                cancelled.set(true);
                throw throwable;
            } finally {
                loaderHolder.deliverResult(result);
            }
        }
        loaderHolder.deliverResult(result);
        return result;
    }
}

/*
 * Wraps a Runnable so that any Throwable it throws is first stored with setException and then
 * passed on to the caller.
 */
package unnamed;

public final class TaskRunnable2 extends ViewHolderBase implements Runnable {
    public final Runnable task;

    public TaskRunnable2(Runnable runnable) {
        // Rejects a null task right away with NullPointerException.
        runnable.getClass();
        this.task = runnable;
    }

    @Override
    public final String pendingToString() {
        String strValueOf = String.valueOf(this.task);
        // The extra 7 characters cover the six of "task=[" and the closing bracket; a task
        // printing as abc gives task=[abc], exactly 10 characters.
        StringBuilder sb = new StringBuilder(strValueOf.length() + 7);
        sb.append("task=[");
        sb.append(strValueOf);
        sb.append("]");
        return sb.toString();
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable th) {
            setException(th);
            Object obj = Markers.NONE;
            // RuntimeException and Error are rethrown as they are; any other Throwable goes
            // through Throwables.rethrowUnchecked.
            if (th instanceof RuntimeException) {
                throw ((RuntimeException) th);
            }
            if (!(th instanceof Error)) {
                Throwables.rethrowUnchecked(th);
                return;
            }
            throw ((Error) th);
        }
    }
}

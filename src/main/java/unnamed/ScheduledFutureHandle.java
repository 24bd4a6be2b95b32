/*
 * Adapts a ScheduledFuture to CoroutineElement, so disposing the handle cancels the scheduled
 * task. cancel(false) stops a task that has not started, but does not interrupt one already
 * running.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureHandle implements CoroutineElement {
	public final ScheduledFuture future;

	public ScheduledFutureHandle(ScheduledFuture future) {
		super();
		this.future = future;
	}

	@Override
	public final void dispose() {
		this.future.cancel(false);
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		return builder.append("DisposableFutureHandle[").append(this.future).append(']').toString();
	}
}

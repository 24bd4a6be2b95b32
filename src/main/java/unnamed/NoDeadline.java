/*
 * An x21 that never expires: the deadline and timeout setters return itself unchanged, and
 * throwIfReached never throws.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoDeadline extends x21 {
    @Override // unnamed.x21
    public final x21 deadlineNanoTime(long deadline) {
        return this;
    }

    @Override // unnamed.x21
    public final void throwIfReached() {
    }

    @Override // unnamed.x21
    public final x21 timeout(long timeout, TimeUnit unit) {
        return this;
    }
}

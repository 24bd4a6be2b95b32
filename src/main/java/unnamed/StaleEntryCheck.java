/*
 * Tests map entries whose values are Long millisecond times against the fixed now given at
 * construction.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Kind 1: true for a recent-call-push entry whose time is a minute or more before now, so the
 * duplicate-push map drops it.
 */
public final class StaleEntryCheck implements Function1 {
    public final long now;
    public final byte kind;

    public StaleEntryCheck(long now, byte kind) {
        this.kind = kind;
        this.now = now;
    }

    @Override
    public final Object invoke(Object element) {
        Map.Entry entry = (Map.Entry) element;
        // With now at 100000, a value of 40000 gives exactly 60000 and counts as stale, while
        // 40001 does not.
        return Boolean.valueOf(this.now - ((Long) entry.getValue()).longValue() >= 60000L);
    }
}

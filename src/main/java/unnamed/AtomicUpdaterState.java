/*
 * Lock-free updates on an xl object's fields through two injected field updaters: one stores a Set
 * only into a still-null reference field, the other atomically decrements a counter.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterState extends ps {
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicIntegerFieldUpdater countUpdater;

    public AtomicUpdaterState(AtomicReferenceFieldUpdater stateUpdater, AtomicIntegerFieldUpdater countUpdater) {
        super(0);
        this.stateUpdater = stateUpdater;
        this.countUpdater = countUpdater;
    }

    @Override // unnamed.ps
    public final void i(xl state, Set set) {
        // Stops once the field holds any non-null value, so a set already stored by another thread
        // is kept.
        do {
            AtomicReferenceFieldUpdater updater = this.stateUpdater;
            if (updater.compareAndSet(state, null, set)) {
                return;
            }
        } while (this.stateUpdater.get(state) == null);
    }

    @Override // unnamed.ps
    public final int p(xl state) {
        return this.countUpdater.decrementAndGet(state);
    }
}

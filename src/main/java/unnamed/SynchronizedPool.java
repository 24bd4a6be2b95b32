/*
 * Makes PoolBase's acquire and release mutually exclusive by running each one inside a single
 * shared lock, so the pool can be used from several threads; 12 goes to the base constructor.
 */
package unnamed;

public final class SynchronizedPool extends PoolBase {
    public final Object lock = new Object();

    public SynchronizedPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        Object acquire;
        synchronized (this.lock) {
            acquire = super.acquire();
        }
        return acquire;
    }

    @Override
    public final boolean release(Object instance) {
        boolean release;
        synchronized (this.lock) {
            release = super.release(instance);
        }
        return release;
    }
}

/*
 * Base Runnable carrying a mutable time in milliseconds and a repeating flag.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public boolean repeating;
    public long timeMillis;

    public TimedRunnable(long timeMillis, boolean repeating) {
        this.timeMillis = timeMillis;
        this.repeating = repeating;
    }
}

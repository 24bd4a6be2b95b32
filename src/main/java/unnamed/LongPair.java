/*
 * Immutable holder for a start time and an end time, both set once in the constructor.
 */
package unnamed;

public final class LongPair {
    public final long startTime;
    public final long endTime;

    public LongPair(long startTime, int interpolated, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

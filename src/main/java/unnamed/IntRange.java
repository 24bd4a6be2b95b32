/*
 * Closed integer range built on IntProgression, in which every empty range equals every other
 * empty range and hashes alike.
 */
package unnamed;

public final class IntRange extends IntProgression {
    /**
     * 1..0 is empty because first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    @Override
    public final boolean equals(Object obj) {
        // Two empty ranges are equal whatever their bounds, so 5..1 equals 1..0. Otherwise first
        // and last must match, and step is not compared.
        return obj instanceof IntRange ? isEmpty() && ((IntRange) obj).isEmpty() || (this.first == ((IntRange) obj).first && this.last == ((IntRange) obj).last) : false;
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, in line with equals. For example, 2..5 hashes to 2*31+5
        // = 67.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}

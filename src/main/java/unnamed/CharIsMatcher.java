/*
 * A character predicate that matches one fixed char and prints itself as a CharMatcher.is call,
 * with the char written as a Unicode escape.
 */
package unnamed;

public final class CharIsMatcher extends CharPredicate {
    public final char matchChar;

    public CharIsMatcher(final char c) {
        super(0);
        this.matchChar = c;
    }

    @Override
    public final boolean matches(final char c) {
        return c == this.matchChar;
    }

    @Override
    public final String toString() {
        final char[] array = {'\\', 'u', '\0', '\0', '\0', '\0'};
        final char matchChar = this.matchChar;
        // Fill the four hex digits of the \\uXXXX escape from the lowest nibble up
        for (int i = 0; i < 4; ++i) {
            array[5 - i] = "0123456789ABCDEF".charAt(matchChar >> i * 4 & 0xF);
        }
        final String copyValueOf = String.copyValueOf(array);
        final String string = "CharMatcher.is('";
        final String s = "')";
        // The computed size only presizes the builder; the output is just the three parts joined.
        return new StringBuilder(String.valueOf(string).length() + 18 + String.valueOf(copyValueOf).length() + String.valueOf(s).length()).append(string).append(copyValueOf).append(s).toString();
    }
}

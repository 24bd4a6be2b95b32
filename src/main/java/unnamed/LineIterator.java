/*
 * Iterates over the lines of a CharSequence, splitting on \n, \r or \r\n and leaving the breaks
 * out. hasNext finds the next break from start and caches the line end and the break length. next
 * returns that line and moves start past the break. Empty text yields one empty line, and text
 * ending in a break yields a final empty line.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, MappedMarker {
    /**
     * 0 means the next line is not yet located, 1 means located, 2 means finished.
     */
    public byte state;
    public int end;
    public int start;
    // length of the delimiter after the current line, or -1 once the text is exhausted
    public int nextStart;
    public final CharSequence text;

    public LineIterator(CharSequence charSequence) {
        this.text = charSequence;
    }

    @Override
    public final boolean hasNext() {
        byte delimiterLength;
        byte current = this.state;
        if (current == 0) {
            if (this.nextStart < 0) {
                this.state = (byte) 2;
                return false;
            }
            CharSequence charSequence = this.text;
            int length = charSequence.length();
            int index = this.start;
            int textLength = charSequence.length();
            while (true) {
                if (index >= textLength) {
                    // No break is left, so the line runs to the end of the text, and -1 ends
                    // iteration after it.
                    delimiterLength = -1;
                    break;
                }
                char charAt = charSequence.charAt(index);
                if (charAt != '\n' && charAt != '\r') {
                    index++;
                } else {
                    delimiterLength = 1;
                    // A \r followed by \n counts as one two-character break.
                    if (charAt == '\r') {
                        int next = index + 1;
                        if (next < charSequence.length() && charSequence.charAt(next) == '\n') {
                            delimiterLength = 2;
                        }
                    }
                    length = index;
                    break;
                }
            }
            this.state = (byte) 1;
            this.nextStart = delimiterLength;
            this.end = length;
            return true;
        }
        return current == 1;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = (byte) 0;
            int lineEnd = this.end;
            int lineStart = this.start;
            // Example: in "a\r\nb" the first line ends at 1 with a break of 2, so the next line
            // starts at 3.
            this.start = this.nextStart + lineEnd;
            return this.text.subSequence(lineStart, lineEnd).toString();
        }
        Exceptions.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

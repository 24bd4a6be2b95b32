/*
 * Kotlin-style text layout helpers over plain strings. indent maps the StringSequence built from
 * the input through a StringFunction carrying four spaces, then joins the results with newlines.
 * trimIndent and trimMargin both split the input into lines and drop a blank first and last line.
 * trimIndent then strips a common leading-whitespace width from the remaining lines, while
 * trimMargin strips a "|" margin. Both write the kept lines through JoinHelpers.appendLines into a
 * builder presized to the input length.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StringIndents extends StringFunctionsBase {
    public static String indent(String string) {
        StringSequence lines = new StringSequence(string, (byte) 4);
        StringFunction indenter = new StringFunction("    ", (byte) 12);
        return SequenceHelpers.join(new MappedSequence(lines, indenter), "\n");
    }

    /**
     * Removes the smallest indentation found among non-blank lines from every line.
     */
    public static String trimIndent(String string) {
        List<String> lines = StringHelpers.splitLines(string);
        // Blank lines are left out here so they cannot pull the common indent down to zero.
        ArrayList nonBlankLines = new ArrayList();
        for (Object obj : lines) {
            if (!StringHelpers.isBlank((String) obj)) {
                nonBlankLines.add(obj);
            }
        }
        ArrayList indents = new ArrayList(CollectionHelpers.sizeOrDefault(nonBlankLines, 10));
        Iterator it = nonBlankLines.iterator();
        while (true) {
            if (it.hasNext()) {
                String line = (String) it.next();
                int length = line.length();
                int i = 0;
                // Counts leading whitespace. i becomes -1 only when the whole line is whitespace,
                // and the line's length is then used instead.
                while (true) {
                    if (i >= length) {
                        i = -1;
                        break;
                    } else if (!StringUtils2.isWhitespace(line.charAt(i))) {
                        break;
                    } else {
                        i++;
                    }
                }
                indents.add(Integer.valueOf(i == -1 ? line.length() : i));
            } else {
                // Takes the minimum of the counts. It stays null when every line is blank, and the
                // indent then defaults to 0.
                Integer min = null;
                Iterator it2 = indents.iterator();
                if (it2.hasNext()) {
                    min = (Integer) it2.next();
                    while (it2.hasNext()) {
                        Integer candidate = (Integer) it2.next();
                        if (min.compareTo(candidate) > 0) {
                            min = candidate;
                        }
                    }
                }
                Integer minIndent = min;
                int intValue = minIndent != null ? minIndent.intValue() : 0;
                ArrayList result = new ArrayList();
                int index = 0;
                for (Object obj : lines) {
                    int nextIndex = index + 1;
                    if (index >= 0) {
                        String line = (String) obj;
                        // A blank first or last line is dropped, so text that opens and closes
                        // with a newline loses those edge lines.
                        if ((index == 0 || index == lines.size() - 1) && StringHelpers.isBlank(line)) {
                            line = null;
                        } else {
                            if (intValue < 0) {
                                Failures.fail(StringFormats.surround(intValue, "Requested character count ", " is less than zero."));
                                line = null;
                            } else {
                                // A line shorter than the indent, such as an interior blank line,
                                // becomes empty instead of throwing. For example, lines "", "
                                // a", "      b", "" give indents 4 and 6, a minimum of 4, and keep
                                // "a" and "  b".
                                line = line.substring(intValue < line.length() ? intValue : line.length());
                            }
                        }
                        if (line != null) {
                            result.add(line);
                        }
                        index = nextIndex;
                    } else {
                        // The counter turns negative only after wrapping past Integer.MAX_VALUE
                        // lines, and that case throws.
                        ListHelpers.throwIndexOverflow();
                        throw null;
                    }
                }
                ArrayList collected = result;
                // Presized to the input length, which the result cannot exceed.
                StringBuilder sb = new StringBuilder(string.length());
                JoinHelpers.appendLines(collected, sb);
                return sb.toString();
            }
        }
    }

    /**
     * On each line, leading whitespace followed by "|" is removed together with the bar. Other
     * lines stay as they are, apart from a blank first or last line, which is dropped.
     */
    public static String trimMargin(String string) {
        List<String> lines = StringHelpers.splitLines(string);
        if (!StringHelpers.isBlank("|")) {
            ArrayList result = new ArrayList();
            int index = 0;
            for (Object obj : lines) {
                int nextIndex = index + 1;
                if (index >= 0) {
                    String line = (String) obj;
                    if ((index == 0 || index == lines.size() - 1) && StringHelpers.isBlank(line)) {
                        line = null;
                    } else {
                        String original = line;
                        int length = original.length();
                        int start = 0;
                        while (true) {
                            // Finds the first non-whitespace position, or -1 for an all-whitespace
                            // line, which is then kept unchanged.
                            if (start >= length) {
                                start = -1;
                                break;
                            } else if (!StringUtils2.isWhitespace(original.charAt(start))) {
                                break;
                            } else {
                                start++;
                            }
                        }
                        if (start == -1) {
                            line = null;
                        } else if (StringUtils3.regionStartsWith(original, "|", start, false)) {
                            line = original.substring("|".length() + start);
                        } else {
                            line = null;
                        }
                        // A line without a margin falls back to its original text rather than
                        // being dropped.
                        if (line == null) {
                            line = original;
                        }
                    }
                    if (line != null) {
                        result.add(line);
                    }
                    index = nextIndex;
                } else {
                    ListHelpers.throwIndexOverflow();
                    throw null;
                }
            }
            ArrayList collected = result;
            StringBuilder sb = new StringBuilder(string.length());
            JoinHelpers.appendLines(collected, sb);
            return sb.toString();
        }
        Failures.failRequirement("marginPrefix must be non-blank string.");
        return null;
    }
}

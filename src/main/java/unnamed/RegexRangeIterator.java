/*
 * Splits the input text into ranges lying between the matches that the input's matcher function
 * finds. Work is lazy. state -1 means the next range is not computed yet, 0 means the ranges are
 * exhausted, and 1 means a range is ready in the range field. hasNext and next both call
 * computeNext when state is -1, and next resets state to -1 after handing out a range.
 */
package unnamed;

import java.util.Iterator;

public final class RegexRangeIterator implements Iterator, MappedMarker {
   public final RangeSequence input;
   public int nextIndex;
   public int state = -1;
   public IntRange range;
   /**
    * Start of the range currently being built, just past the previous match.
    */
   public int start;

   public RegexRangeIterator(RangeSequence input) {
      super();
      this.input = input;
      CharSequence text = (CharSequence)this.input.text;
      int length = text.length();
      if (length < 0) {
         Checks.throwIllegalArgument(MessageFormatter.format(length, "Cannot coerce value to an empty range: maximum ", " is less than minimum 0."));
         throw null;
      } else {
         // Any valid length leads here, so start and nextIndex always begin at 0.
         if (length >= 0) {
            length = 0;
         }

         this.start = length;
         this.nextIndex = length;
      }
   }

   public final void computeNext() {
      RangeSequence sequence = this.input;
      CharSequence text = (CharSequence)sequence.text;
      // A negative nextIndex means the last range has already been produced.
      if (this.nextIndex < 0) {
         this.state = 0;
         this.range = null;
      } else {
         if (this.nextIndex > text.length()) {
            Object empty = IntRange.EMPTY;
            this.range = new IntRange(this.start, text.length() - 1, 1);
            this.nextIndex = -1;
         } else {
            // The matcher returns a pair of match start and match length, or null when nothing
            // matches from nextIndex on.
            Pair match = (Pair)((BinaryFunction)sequence.matcher).invoke(text, this.nextIndex);
            if (match == null) {
               Object empty = IntRange.EMPTY;
               // With no further match, the rest of the text becomes the final range, and
               // nextIndex -1 stops the iteration.
               this.range = new IntRange(this.start, text.length() - 1, 1);
               this.nextIndex = -1;
            } else {
               int matchStart = ((Number)match.first).intValue();
               int matchLength = ((Number)match.second).intValue();
               // For "a,b" with a match of "," at 1: the first range runs from 0 up to 1, start
               // becomes 2, and the next call finds no match and yields 2..2.
               this.range = ActivityUtils.until(this.start, matchStart);
               this.start = matchStart + matchLength;
               // An empty match must still advance to avoid looping forever.
               this.nextIndex = this.start + (matchLength == 0 ? 1 : 0);
            }
         }

         this.state = 1;
      }
   }

   @Override
   public final boolean hasNext() {
      if (this.state == -1) {
         this.computeNext();
      }

      return this.state == 1;
   }

   @Override
   public final Object next() {
      if (this.state == -1) {
         this.computeNext();
      }

      if (this.state != 0) {
         IntRange result = this.range;
         this.range = null;
         this.state = -1;
         return result;
      } else {
         ErrorUtils.throwNoSuchElement();
         return null;
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}

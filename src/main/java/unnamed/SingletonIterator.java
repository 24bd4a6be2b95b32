/*
 * Iterator over exactly one value. The first next sets consumed and returns the value, even a null
 * one, after which hasNext is false.
 */
package unnamed;

public final class SingletonIterator extends AbstractIterator {
   public boolean consumed;
   public final Object value;

   public SingletonIterator(Object value) {
      this.value = value;
   }

   @Override
   public final boolean hasNext() {
      return !this.consumed;
   }

   @Override
   public final Object next() {
      if (!this.consumed) {
         this.consumed = true;
         return this.value;
      } else {
         // A repeated call goes to ErrorUtils.noSuchElement; null comes back only if that call
         // returns normally.
         ErrorUtils.noSuchElement();
         return null;
      }
   }
}

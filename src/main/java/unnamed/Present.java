/*
 * The present case of OptionalValue. It wraps one value, reports itself present, and returns that
 * value from every getter. getOrElse never calls the fallback. Two instances are equal when their
 * values are equal, and toString prints Optional.of(value).
 */
package unnamed;

public final class Present extends OptionalValue {
   public final Object value;

   public Present(Object object) {
      this.value = object;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final boolean isPresent() {
      return true;
   }

   @Override
   public final Object getOrElse(ValueSupplier fallback) {
      return this.value;
   }

   @Override
   public final Object getOrNull() {
      return this.value;
   }

   @Override
   public final boolean equals(Object object) {
      if (object instanceof Present) {
         Present other = (Present)object;
         return this.value.equals(other.value);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash is the value's hash plus a fixed offset.
      return this.value.hashCode() + 1502476572;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.append("Optional.of(").append(this.value).append(")").toString();
   }
}

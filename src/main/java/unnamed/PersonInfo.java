/*
 * Holds a person's name, icon, URI, key and two flags, with value equality. When either side has a
 * key, equality and hashing use the key alone. When both keys are null, they use the name, URI and
 * flags, and the icon is ignored.
 */
package unnamed;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public final class PersonInfo {
   public CharSequence name;
   public IconCompat icon;
   public String uri;
   public String key;
   public boolean isBot;
   public boolean isImportant;

   @Override
   public final boolean equals(Object o) {
      boolean result = false;
      if (o != null && o instanceof PersonInfo) {
         PersonInfo other = (PersonInfo)o;
         // Without keys on both sides, compare by the remaining fields.
         if (this.key == null && other.key == null) {
            // The names are compared as strings, so CharSequences of different types with the same
            // text match.
            if (Objects.equals(Objects.toString(this.name), Objects.toString(other.name))
               && Objects.equals(this.uri, other.uri)
               && Boolean.valueOf(this.isBot).equals(other.isBot)
               && Boolean.valueOf(this.isImportant).equals(other.isImportant)) {
               result = true;
            }
         } else {
            // A key on only one side makes the two unequal.
            result = Objects.equals(this.key, other.key);
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int hash;
      if (this.key != null) {
         hash = this.key.hashCode();
      } else {
         hash = Objects.hash(this.name, this.uri, this.isBot, this.isImportant);
      }

      return hash;
   }
}

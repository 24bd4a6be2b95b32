/*
 * Returns the set built by KotlinUtils.intArraySet, typed as a set of int arrays.
 */
package unnamed;

import java.util.Set;

public abstract class EmptySetFactory {
   public static Set<int[]> emptySet() {
      return KotlinUtils.intArraySet();
   }
}

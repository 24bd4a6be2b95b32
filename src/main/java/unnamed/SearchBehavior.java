/*
 * Final concrete SearchBehaviorBase that only forwards its host to the base constructor.
 */
package unnamed;

public final class SearchBehavior extends SearchBehaviorBase {
   public SearchBehavior(SearchHost host) {
      super(host);
   }
}

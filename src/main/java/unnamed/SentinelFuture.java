/*
 * Adds nothing to ViewHolderBase; SerialTaskRunner makes one per queued task as the new tail of
 * its chain.
 */
package unnamed;

public final class SentinelFuture extends ViewHolderBase {
   public SentinelFuture() {
      super();
   }
}

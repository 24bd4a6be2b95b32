/*
 * Job element that can be cancelled with a cause and exposes its parent.
 */
package unnamed;

public interface CancellableJob extends CoroutineElement {
    boolean cancelWith(Throwable cause);

    Job2 getParent();
}

/*
 * Interface for objects that can return a Behavior on request.
 */
package unnamed;

public interface BehaviorProvider {
    Behavior getBehavior();
}

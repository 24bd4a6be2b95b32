/*
 * A mutable holder that pairs an arbitrary value with a SuspendState and has no behaviour.
 */
package unnamed;

public final class StateHolder {

    public Object value;
    public SuspendState state;

}

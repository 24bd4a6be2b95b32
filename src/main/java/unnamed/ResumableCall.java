/*
 * Continuation state for ActionHandler.handle that keeps its locals across a suspension; resuming
 * stores the result and calls handle again with itself.
 */
package unnamed;

public final class ResumableCall extends up {
    public final ActionHandler owner;

    public int count;

    public int offset;
    public Object result;

    public String[] keys;

    public String key;

    public SuspendValueProvider flow;

    public int index;
    public int state;

    public ResumableCall(ActionHandler actionHandler, up continuation) {
        super(continuation);
        this.owner = actionHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state before handle is called again, so a state of 2 becomes
        // 0x80000002.
        this.state |= Integer.MIN_VALUE;
        return this.owner.handle(null, 0, this);
    }
}

/*
 * Continuation that re-enters CallSession.perform. On resume it stores the result, sets the top
 * bit of label and calls perform(false, null, this), passing itself as the continuation argument.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImpl {
    public boolean flag;
    public Object arg0;
    public Object arg1;
    public SerializableHolder holder0;
    public ContextRef context;
    public SerializableHolder holder1;
    public JobKey jobKey;
    public Object result;
    public int label;
    public final CallSession owner;

    public ResumeContinuation(CallSession session, CompletionContinuation completion) {
        super(completion);
        this.owner = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.perform(false, null, this);
    }
}

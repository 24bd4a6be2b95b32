/*
 * Continuation that resumes Repository.execute: it stores the resumed result and calls execute
 * again with itself.
 */
package unnamed;

public final class ResumeContinuation2 extends BaseContinuation {
    public CoroutineScope2 callbackInvoker;
    public int label;
    public final Repository owner;
    public Object result;
    public String tag;

    public ResumeContinuation2(Repository repository, BaseContinuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, while the lower bits keep the
        // saved step label.
        this.label |= Integer.MIN_VALUE;
        // The first two arguments are null and whatever execute returns is passed back unchanged.
        return this.owner.execute(null, null, this);
    }
}

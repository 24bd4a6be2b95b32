/*
 * Continuation that re-enters Repository.load. It stores the result, sets the top bit of label and
 * calls load(null, null, this) with itself as the continuation.
 */
package unnamed;

public final class RetryContinuation extends ContinuationImpl {
    public boolean flag;
    public Object result;
    public int label;
    public final Repository owner;

    public RetryContinuation(Repository repository, ContinuationImpl completion) {
        super(completion);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, this);
    }
}

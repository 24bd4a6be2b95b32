/*
 * Continuation for a suspended DataStoreFlowCollector.collect call: it keeps the collect state
 * across suspension and, when resumed, stores the result and calls collect again with itself.
 */
package unnamed;

public final class CollectingContinuation extends ContinuationImpl {
    public final DataStoreFlowCollector flow;
    public FlowCollector sharedState;
    public Object collectedValue;
    public Object result;
    public int label;

    public CollectingContinuation(DataStoreFlowCollector flow, Continuation2 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the high bit of label so collect, which receives this object, treats the call as a
        // resumption rather than a fresh start.
        label |= 0x80000000;
        return flow.collect(null, this);
    }
}

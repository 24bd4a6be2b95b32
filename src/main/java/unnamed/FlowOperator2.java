/*
 * A Flow whose behaviour depends on variant. Variant 0 runs a stored suspend block against the
 * collector scope. Variant 1 launches one child coroutine for each FlowItem of a stored Iterable.
 * copyWith keeps variant and source while replacing context, capacity and overflow, so copies
 * behave the same way.
 */
package unnamed;

public class FlowOperator2 extends Flow {
    public final byte variant;
    public final Object source;

    public FlowOperator2(Object obj, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow, byte b) {
        super(coroutineContext, i, bufferOverflow);
        this.variant = b;
        this.source = obj;
    }

    @Override
    public Object collectImpl(CoroutineScopeBase coroutineScopeBase, Continuation2 continuation2) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        Object obj = this.source;
        switch (b) {
            case 0:
                Object result = ((Function2) obj).invoke(coroutineScopeBase, continuation2);
                // The suspension marker must be passed up so the caller suspends too; any other
                // result means the block finished, and Unit is returned.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return unit;
            default:
                // One holder wraps the scope and is shared by every launched task.
                ChannelHolder produceChannel = new ChannelHolder(coroutineScopeBase);
                for (FlowItem flowItem : (Iterable<FlowItem>) obj) {
                    // The launches are not awaited here; they run as children of the scope, so
                    // collectImpl returns Unit straight away.
                    BuildersKt.launch(coroutineScopeBase, null, new CallAndContactTask(flowItem, produceChannel, null, (byte) 3), 3);
                }
                return unit;
        }
    }

    @Override
    public Flow copyWith(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        byte b = this.variant;
        Object obj = this.source;
        switch (b) {
            case 0:
                return new FlowOperator2((Function2) obj, coroutineContext, i, bufferOverflow, (byte) 0);
            default:
                return new FlowOperator2((Iterable) obj, coroutineContext, i, bufferOverflow, (byte) 1);
        }
    }

    @Override
    public ProducerCoroutine produceChannel(CoroutineScope scope) {
        switch (this.variant) {
            case 1:
                CallAndContactTask callAndContactTask = new CallAndContactTask(this, null, (byte) 1);
                // Variant 1 builds its own buffered channel with SUSPEND overflow and runs the
                // producer in a context combined from scope and this flow's context; variant 0
                // uses the base implementation.
                ChannelBuffer channel = FlowBuilders.createChannel(this.capacity, BufferOverflow.SUSPEND, 4);
                CoroutineContext newContext = FlowBuilders.newCoroutineContext(scope, this.context);
                ProducerCoroutine producerCoroutine = new ProducerCoroutine(newContext, channel);
                producerCoroutine.start(CoroutineStart.DEFAULT, producerCoroutine, callAndContactTask);
                return producerCoroutine;
            default:
                return super.produceChannel(scope);
        }
    }

    @Override
    public String toString() {
        switch (this.variant) {
            case 0:
                return "block[" + ((Function2) this.source) + "] -> " + super.toString();
            default:
                return super.toString();
        }
    }
}

/*
 * Runs a callback-registering producer block through the parent operator's collection, then checks
 * whether the block closed its channel before finishing. copyWith rebuilds the producer with a new
 * context, capacity and overflow policy but the same block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class CallbackFlowProducer<T : Any>(
    val block: Function2<*, *, *>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : FlowOperator2(block, context, capacity, onBufferOverflow) {

    override fun copyWith(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): FlowOperator2 =
        CallbackFlowProducer<T>(block, context, capacity, onBufferOverflow)

    override suspend fun collectImpl(scope: CoroutineScopeBase) {
        super.collectImpl(scope)
        // A channel that is still open for sending means the block returned without waiting for
        // closure, so collection fails with an error.
        if (!(scope as ProducerCoroutine<*>).channel.isClosedForSend) {
            error("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
        }
    }
}

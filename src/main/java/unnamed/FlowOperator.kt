/*
 * Wraps an upstream Flow and applies the operator chosen by state, with operand holding that
 * operator's argument. On collect, state 1 hands a failure returned by catchImpl to a handler, and
 * states 2 and 3 collect through filtering collectors built from a predicate. State 0 runs an
 * action on a SafeCollector before collecting the upstream, and any other state filters with a
 * string array. The secondary constructor builds the state-0 form.
 */
package unnamed

import kotlin.coroutines.coroutineContext

// state selects which operator this instance applies to its upstream
class FlowOperator(val source: Flow, val operand: Any, val state: Byte) :
    Flow {
    override suspend fun collect(collector: FlowCollector) {
        when (state) {
            1.toByte() -> {
                val env = collector
                // Only failures of the upstream are handed to the handler
                val failure = source.catchImpl(env)
                if (failure != null) {
                    @Suppress("UNCHECKED_CAST")
                    (operand as suspend (FlowCollector, Throwable) -> Unit)(env, failure)
                }
            }
            2.toByte() -> {
                val matched = CallState2()
                @Suppress("UNCHECKED_CAST")
                val predicate = operand as suspend (Any?) -> Boolean
                val filtering = FilteringCollector2(matched, collector, predicate)
                source.collect(filtering)
            }
            3.toByte() -> {
                @Suppress("UNCHECKED_CAST")
                val whileCollector = FilteringCollector(operand as suspend (Any?) -> Boolean, collector)
                try {
                    source.collect(whileCollector)
                } catch (abort: AbortFlowException) {
                    // Swallow only the abort raised by this operator's own collector
                    if (abort.owner != whileCollector) throw abort
                }
            }
            0.toByte() -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (operand as suspend (FlowCollector) -> Unit)(safeCollector)
                } finally {
                    // Runs in finally so the release happens even when the action throws.
                    safeCollector.releaseIntercepted()
                }
                // The upstream is collected only after the action completes, and into the original
                // collector rather than the safe one.
                source.collect(collector)
            }
            else -> {
                source.collect(FilteringCollector(collector, operand as Array<String>, 2.toByte()))
            }
        }
    }

    constructor(operand: suspend (FlowCollector) -> Unit, source: Flow) : this(source, operand, 0)
}

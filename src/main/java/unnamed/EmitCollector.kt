/*
 * Runs the transform on each value, then emits Unit downstream instead of the value itself.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class EmitCollector(private val transform: TransformFunction) {
    suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        transform(value)
        collector.emit(Unit)
    }
}

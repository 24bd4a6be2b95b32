/*
 * Receives each upstream value and acts according to kind. Kind 0 cancels the previous child job
 * and relaunches a new one in the given scope to emit the value. Any other kind compares version
 * arrays and emits the names of the changed tables. state carries the last job or last array from
 * one call to the next.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Collects each emission and either restarts a child job for it or emits the names of the tables whose versions changed to the downstream.
 */
class ChangeFilterCollector(
    private val kind: Byte,
    private val state: Ref.ObjectRef<Any?>, // previous vector or subscription
    private val downstream: FlowCollector<Any?>,
    private val scopeOrTables: Any, // scope or tables depending on kind
    private val extra: Any
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (kind == 0.toByte()) {
            val scope = scopeOrTables as CoroutineScope
            val prevSubscription = state.element as Job?
            prevSubscription?.cancel(CancellationException("Child of the scoped flow was cancelled"))
            // Waits for the cancelled child to finish before launching the next one, so two
            // children never emit at the same time.
            prevSubscription?.join()
            state.element = scope.launch {
                downstream.emit(value)
            }
        } else {
            collectChanged(value as IntArray)
        }
    }

    private suspend fun collectChanged(changedIds: IntArray) {
        val tables = scopeOrTables as Array<String>
        val ids = extra as IntArray
        val previousValue = state.element
        // With no earlier array there is nothing to compare against, so every table is reported.
        if (previousValue == null) {
            downstream.emit(tables.toSet())
        } else {
            val invalidatedTables = mutableListOf<String>()
            tables.forEachIndexed { i, table ->
                val id = ids[i]
                // Example: tables ["a","b"], ids [0,3], previous [1,1,1,1], changed [1,1,1,2];
                // only "b" is emitted. Each id must be in range for both arrays.
                if ((previousValue as IntArray)[id] != changedIds[id]) {
                    invalidatedTables.add(table)
                }
            }
            // When no tracked version has changed, nothing is emitted.
            if (invalidatedTables.isNotEmpty()) {
                downstream.emit(invalidatedTables.toSet())
            }
        }
        // The array is stored only after the emit returns, so if the emit throws, the old baseline
        // stays.
        state.element = changedIds
    }

}

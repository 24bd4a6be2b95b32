/*
 * Wraps a downstream FlowCollector whose behaviour is chosen by a mode byte, with a source object
 * cast differently in each mode. Mode 0 forwards values and stores any downstream exception on the
 * source before rethrowing it. Mode 1 forwards while a suspend predicate returns true. Any other
 * mode sends on the set of watched names that match entries of the incoming set.
 */
package unnamed

import java.io.Serializable
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector : FlowCollector<Any?> {

    private val mode: Byte
    private val source: Any
    private val downstream: FlowCollector<Any?>

    /**
     * This constructor always selects mode 1, so the predicate path is used.
     */
    constructor(predicate: suspend (Any?) -> Boolean, downstream: FlowCollector<Any?>) {
        mode = 1
        source = predicate
        this.downstream = downstream
    }

    /**
     * The caller must pass a source whose type matches the cast used for that mode.
     */
    constructor(downstream: FlowCollector<Any?>, source: Serializable, mode: Byte) {
        this.mode = mode
        this.downstream = downstream
        this.source = source
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode.toInt()) {
            // Records the downstream failure before passing it on.
            0 -> try {
                downstream.emit(value)
            } catch (e: Throwable) {
                (source as bs0).a = e
                // The exception is rethrown after it is recorded, so the failure still reaches the
                // flow's collector.
                throw e
            }
            // Forwards while the predicate holds, aborts the flow otherwise.
            1 -> {
                val predicate = source as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    downstream.emit(value)
                } else {
                    throw f(this)
                }
            }
            // Emits the watched names that appear in the given set, if any.
            else -> {
                val allowed = source as Array<String>
                // Because matches is a set, a watched name is added once even when several entries
                // match it.
                val matches = buildSet {
                    for (permission in allowed) {
                        for (entry in value as Set<String>) {
                            if (vz0.W(permission, entry)) {
                                add(permission)
                            }
                        }
                    }
                }
                // When no entry matches, nothing is emitted for this value.
                if (matches.isNotEmpty()) {
                    downstream.emit(matches)
                }
            }
        }
    }
}

/*
 * Runs each ListOperation in array order, passing the scope and the operation's zero-based
 * position to the handler.
 */
package unnamed

class ActionSequenceRunner(
    private val actions: Array<ListOperation>,
    private val handler: ActionHandler,
    private val scope: RequestHandler
) {

    suspend fun run() {
        var index = 0
        for (op in actions) {
            perform(op, index)
            index++
        }
    }

    private suspend fun perform(operation: ListOperation, index: Int) {
        // Ordinal 0 does nothing, 1 and 2 call the handler, and any higher ordinal throws.
        when (operation.ordinal) {
            0 -> {
                // The first kind of operation needs no handling
            }
            1 -> handler.handleFirst(scope, index)
            2 -> handler.handleSecond(scope, index)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

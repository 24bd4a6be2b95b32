package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Implements the suspend function type so an instance can be passed as a coroutine block.
 */
class DualSuspendLambda(
    private val host: TaskHost,
    private val mode: Byte,
) : suspend (CoroutineScope) -> Unit {

    // Mode 0 runs the host's held task, any other mode the host's own work.
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode.toInt()) {
            0 -> host.task.run()
            else -> host.execute()
        }
    }
}

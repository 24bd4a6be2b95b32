/*
 * Calls the connection's useConnection with the audio flag and a yr built from the callback, the
 * connection and both flags, and returns its result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class UseConnectionCoroutine(
    val callback: w40,
    val connection: eu0,
    val audioEnabled: Boolean,
    val videoEnabled: Boolean,
) {
    suspend fun invoke(scope: CoroutineScope): Any? = connection.useConnection(
        audioEnabled,
        yr(null, callback, connection, videoEnabled, audioEnabled),
    )
}

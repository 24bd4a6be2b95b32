/*
 * Switches a SelfManagedConnection's audio route between the speaker and the wired headset or
 * earpiece. The suppressions silence deprecation warnings on these calls.
 */
package unnamed

import android.telecom.CallAudioState

/**
 * Tells Telecom which audio route the call uses, so its own state follows the speaker button.
 */
object AudioRouteHelper {
    @Suppress("DEPRECATION")
    fun enableSpeaker(connection: SelfManagedConnection) {
        connection.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
    }

    @Suppress("DEPRECATION")
    fun disableSpeaker(connection: SelfManagedConnection) {
        connection.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
    }
}

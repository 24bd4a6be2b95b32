/*
 * One Runnable type serves three timers, picked by kind; each run reads the ICE and call state
 * once and then either ends the call or restarts ICE through CallManager.
 */
package unnamed

import android.util.Log
import org.webrtc.PeerConnection

/**
 * CallManager's timed checks, on its main-thread handler. Kind 1: the 60-second connect timeout
 * ends a call that never connected. Kind 2: after the connection dropped, ICE is restarted if it
 * did not recover. Kind 0: the callee's check 5 seconds after restarting ICE, which tries again
 * if ICE is still down.
 */
class ConnectTimeoutTask(private val manager: CallManager, private val kind: Int) : Runnable {
    override fun run() {
        val iceState = manager.iceConnectionState.value
        val iceUp = iceState == PeerConnection.IceConnectionState.CONNECTED || iceState == PeerConnection.IceConnectionState.COMPLETED
        when (kind) {
            // Any state other than CONNECTED, CONNECTING included, ends the call here.
            1 -> if (manager.callState.value != CallState.CONNECTED) {
                Log.w("CallyCallManager", "  [Timeout] -> Call did not connect within 60 s")
                manager.endCall()
            }
            2 -> if (manager.callState.value == CallState.CONNECTED && !iceUp) {
                manager.restartIceWithRetry()
            }
            else -> {
                // Cleared before the check, so a later drop can schedule a fresh retry even when
                // this run restarts nothing.
                manager.reconnectPending = false
                if (manager.callState.value == CallState.CONNECTED && !iceUp) {
                    manager.restartIceWithRetry()
                }
            }
        }
    }
}

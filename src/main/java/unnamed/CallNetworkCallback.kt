/*
 * Registered with ConnectivityManager, it reacts to network changes by posting work to
 * CallManager's main handler, where the call and ICE state are read.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import org.webrtc.PeerConnection

/**
 * Follows the device's network during a call. A network that appears while a connected call has
 * lost ICE (for example Wi-Fi to mobile data) restarts ICE on it; a lost network leaves ICE some
 * seconds to recover before the persistence check restarts it.
 */
class CallNetworkCallback(private val manager: CallManager) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Network callbacks arrive off the main thread, so the check is posted to run in order
        // with the manager's other state changes.
        manager.mainHandler.post {
            val iceState = manager.iceConnectionState.value
            val iceUp = iceState == PeerConnection.IceConnectionState.CONNECTED || iceState == PeerConnection.IceConnectionState.COMPLETED
            // connectedOnce keeps a call that never connected from being restarted here; the
            // connect timeout covers that case.
            if (manager.connectedOnce && manager.callState.value == CallState.CONNECTED && !iceUp) {
                manager.restartIceWithRetry()
            }
        }
    }

    override fun onLost(network: Network) {
        manager.mainHandler.removeCallbacks(manager.persistenceRunnable)
        // Removing first means repeated losses leave only one pending check, due 5 s after the
        // latest loss.
        manager.mainHandler.postDelayed(manager.persistenceRunnable, 5000)
    }
}

/*
 * Gives callers one shared CallManager per process, and a single entry point that packs a call's
 * details into extras for CallService and starts it in the foreground.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.lordadex.intercom.CallService

/**
 * The base of CallManager's companion: it hands out the process-wide CallManager and starts
 * CallService for a call.
 */
open class CallManagerProvider(val kind: Byte) {
    /**
     * The one CallManager of the process, built on first use with the application context.
     */
    fun getInstance(context: Context): CallManager {
        // Lock-free fast path once the instance exists; only the first callers take the lock.
        CallManager.instance?.let { return it }
        // The check is repeated inside the lock, so two threads racing on first use still build
        // only one CallManager.
        return synchronized(CallManager::class.java) {
            // The application context is used so that the long-lived manager never holds the
            // activity or service it was first asked from.
            CallManager.instance ?: CallManager(context.applicationContext).also { CallManager.instance = it }
        }
    }

    companion object {
        /**
         * Starts CallService in the foreground with the call's extras; isRinging makes it ring and
         * show the incoming-call notification, otherwise it shows the ongoing-call one.
         */
        @JvmStatic
        fun startCallService(
            context: Context,
            uuid: String,
            name: String,
            phone: String,
            purpose: String,
            peerId: String,
            type: String,
            isOutgoing: Boolean,
            isRinging: Boolean
        ) {
            val intent = Intent(context, CallService::class.java).apply {
                putExtra("CALL_UUID", uuid)
                putExtra("CALLER_NAME", name)
                putExtra("CALLER_PHONE", phone)
                putExtra("CALL_PURPOSE", purpose)
                putExtra("CALLER_PEER_ID", peerId)
                putExtra("CALL_TYPE", type)
                putExtra("IS_OUTGOING", isOutgoing)
                putExtra("IS_RINGING", isRinging)
            }
            // Android requires a service started this way to call startForeground within a few
            // seconds, so CallService must do so for every such intent.
            ContextCompat.startForegroundService(context, intent)
        }
    }
}

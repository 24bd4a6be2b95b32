/*
 * Builds the extras that Telecom expects and calls placeCall or addNewIncomingCall. Both calls
 * name the same PhoneAccountHandle, built from CallyConnectionService and one fixed account id.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import com.lordadex.intercom.telecom.CallyConnectionService

/**
 * Hands calls to Telecom through the app's self-managed phone account (registered by CallManager),
 * which then asks CallyConnectionService for the connection. The extras (uuid, displayName,
 * callType) reach the service as the connection request's extras.
 */
object TelecomHelper {
    /**
     * A new handle is built on every call and is matched by component and id, so the id string
     * must stay identical to the one used at registration.
     */
    private fun accountHandle(context: Context) =
        PhoneAccountHandle(ComponentName(context, CallyConnectionService::class.java), "Cally360ScannerAccount")

    /**
     * Places an outgoing call; Telecom may refuse it with SecurityException or IllegalStateException.
     */
    @JvmStatic
    fun startCall(context: Context, address: Uri, extras: Bundle) {
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        val callExtras = Bundle()
        callExtras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accountHandle(context))
        // The caller's bundle is nested under EXTRA_OUTGOING_CALL_EXTRAS rather than merged, so
        // its keys stay apart from Telecom's own.
        callExtras.putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, extras)
        // Only an exact "video" callType asks for a bidirectional video start. A missing key or
        // any other value places the call without a video state.
        if (extras.getString("callType") == "video") {
            callExtras.putInt(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_BIDIRECTIONAL)
        }
        telecomManager.placeCall(address, callExtras)
    }

    @JvmStatic
    fun addIncomingCall(context: Context, address: Uri, extras: Bundle) {
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        // addNewIncomingCall hands its whole bundle to the ConnectionService as the request's
        // extras (EXTRA_INCOMING_CALL_EXTRAS would only reach the in-call UI).
        val callExtras = Bundle(extras)
        callExtras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, address)
        telecomManager.addNewIncomingCall(accountHandle(context), callExtras)
    }
}

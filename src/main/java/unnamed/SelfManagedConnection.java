/*
 * Telecom Connection for a self-managed VoIP call that passes system call events to the app's
 * CallManager and ringtone player. Answer, silence and reject stop the ringtone. Abort, disconnect
 * and reject mark the connection disconnected with a matching cause, destroy it and drop callId
 * from the service's pending map. Disconnect and reject also end the call in CallManager unless it
 * is already idle or ended. Audio route changes are forwarded as a speaker on/off flag.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.util.Log;

import com.lordadex.intercom.telecom.CallyConnectionService;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SelfManagedConnection extends Connection {
    public final Context context;
    public final String callId;
    public final String logTag;

    public SelfManagedConnection(Context context, String callId) {
        this.context = context;
        this.callId = callId;
        logTag = "TelecomConnection";
        // Marked as VoIP audio and, from Android O on, as self-managed so the app draws its own
        // call UI; hold and mute are advertised as capabilities.
        setAudioModeIsVoip(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setConnectionProperties(PROPERTY_SELF_MANAGED);
        }
        setConnectionCapabilities(CAPABILITY_HOLD | CAPABILITY_SUPPORT_HOLD | CAPABILITY_MUTE);
    }

    @Override
    public final void onAbort() {
        String callId = this.callId;
        Log.d(logTag, "onAbort: Aborting call " + callId);
        // The cause is set before destroy() so Telecom records why the connection ended before it
        // is released.
        setDisconnected(new DisconnectCause(DisconnectCause.CANCELED));
        destroy();
        if (callId.length() > 0) {
            CallyConnectionService.pendingConnections.remove(callId);
        }
    }

    @Override
    public final void onAnswer() {
        Log.d(logTag, "onAnswer: Answering call " + callId);
        setActive();
        CallRingtoneManager.INSTANCE.stop(context);
        CallManager.Companion.getInstance(context).answer();
    }

    @Override
    public final void onCallAudioStateChanged(CallAudioState state) {
        if (state != null) {
            Log.d(logTag, "onCallAudioStateChanged: route=" + state.getRoute() + ", isMuted=" + state.isMuted());
            CallManager callManager = CallManager.Companion.getInstance(context);
            int route = state.getRoute();
            // Earpiece, Bluetooth and wired headset turn the speaker off, speaker turns it on, and
            // any other route leaves CallManager unchanged.
            if (route != CallAudioState.ROUTE_EARPIECE && route != CallAudioState.ROUTE_BLUETOOTH
                    && route != CallAudioState.ROUTE_WIRED_HEADSET) {
                if (route == CallAudioState.ROUTE_SPEAKER) {
                    callManager.setAudioRoute(true);
                }
            } else {
                callManager.setAudioRoute(false);
            }
        }
    }

    @Override
    public final void onDisconnect() {
        String callId = this.callId;
        Log.d(logTag, "onDisconnect: Disconnecting call " + callId);
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
        destroy();
        if (callId.length() > 0) {
            CallyConnectionService.pendingConnections.remove(callId);
        }
        CallManager callManager = CallManager.Companion.getInstance(context);
        MutableStateFlow<CallState> callState = callManager.callState;
        // Ending only while the call is still live keeps a call that is already idle or ended from
        // being ended again.
        if (callState.getValue() != CallState.IDLE && callState.getValue() != CallState.ENDED) {
            callManager.endCall(callId, true);
        }
    }

    @Override
    public final void onHold() {
        // Hold and unhold only change Telecom's state; CallManager isn't told.
        setOnHold();
    }

    @Override
    public final void onReject() {
        String callId = this.callId;
        Log.d(logTag, "onReject: Rejecting call " + callId);
        setDisconnected(new DisconnectCause(DisconnectCause.REJECTED));
        destroy();
        if (callId.length() > 0) {
            CallyConnectionService.pendingConnections.remove(callId);
        }
        CallRingtoneManager.INSTANCE.stop(context);
        CallManager callManager = CallManager.Companion.getInstance(context);
        MutableStateFlow<CallState> callState = callManager.callState;
        if (callState.getValue() != CallState.IDLE && callState.getValue() != CallState.ENDED) {
            callManager.endCall(callId, true);
        }
    }

    @Override
    public final void onShowIncomingCallUi() {
        Log.d(logTag, "onShowIncomingCallUi: Self-managed connection delegates UI rendering to CallService / IncomingCallActivity");
    }

    @Override
    public final void onSilence() {
        Log.d(logTag, "onSilence: Silencing ringtone for call " + callId);
        CallRingtoneManager.INSTANCE.stop(context);
    }

    @Override
    public final void onUnhold() {
        setActive();
    }

    @Override
    public final void onAnswer(int videoState) {
        // The requested video state is ignored; answering always takes the same path as
        // onAnswer().
        onAnswer();
    }
}

/*
 * On kind 1 the steps run in a fixed order: the ringer goes off, the call details are copied, the
 * missed-call task and the call end run only when there is a UUID, and the service stops last.
 * Kinds other than 1 and 5 match no case and do nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.lordadex.intercom.CallService;
import com.lordadex.intercom.ChatActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs one of many small actions on target, chosen by kind. Target must be the type that case
 * casts to, or run throws ClassCastException. Kind 1 is CallService's ring timeout, kind 5
 * the end of ChatActivity's typing (the library kinds are kept in TimeoutRunnableLibraryCases.java).
 */
public final class TimeoutRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public TimeoutRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Handles an unanswered call: stops the ringer, and when a call UUID is known
                // schedules the missed-call task and updates the registry.
                CallService service = (CallService) this.target;
                // Only the UUID is logged, and it prints as null when none was set.
                Log.d("VoxlineCall", "VOXLINE_CALL_TIMEOUT -> 60s timeout reached for callUuid: " + service.callUuid);
                // The ringer stops before any UUID check, so it is silenced on every path.
                CallRingtoneManager.INSTANCE.stop(service);
                // The details are copied into locals up front, so the missed-call task gets the
                // values the service held at the timeout.
                String callerId = service.callerPeerId;
                String callerName = service.callerName;
                String callerPhone = service.callerPhone;
                String rawUuid = service.callUuid;
                // A null UUID becomes empty, which skips both blocks below.
                String callUuid = rawUuid == null ? "" : rawUuid;
                String callPurpose = service.callPurpose;
                String callType = service.callType;
                // This only logs; no banner is posted here.
                if (callUuid.length() > 0) {
                    Log.d("MissedCallHelper",
                            "STRICT_SUPPRESSION -> Static Missed Call banner notification suppressed per strict user requirement for callUuid: "
                            .concat(callUuid));
                }
                if (callUuid.length() > 0) {
                    // The task runs in a new IO scope with no parent, so stopSelf below does not
                    // cancel it.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MissedCallTask(service, callUuid, callPurpose, callerId, callerName, callerPhone, callType, null));
                    Context applicationContext = service.getApplicationContext();
                    // launch returns at once, so endCall with true runs without waiting for the
                    // missed-call task to finish.
                    CallManager.Companion.getInstance(applicationContext).endCall(callUuid, true);
                }
                // Runs even with an empty UUID, so the service stops on every path.
                service.stopSelf();
                return;
            case 5:
                ((ChatActivity) this.target).setTyping(false);
                return;
        }
    }
}

/*
 * Two logging hooks for CallActivity. They write the caller's name, and for an ended call its
 * length in seconds, to the debug log, and change no state.
 */
package unnamed;

import android.util.Log;

import com.lordadex.intercom.CallActivity;

/**
 * Hooks the call screen runs after a call event worth noting. Nothing in the app says more about
 * what follows them, so they record the event in the log.
 */
public final class ActivityUtils {
    /**
     * The private constructor stops instances, so only the static methods are used.
     */
    private ActivityUtils() {
    }

    /**
     * The user ended a call that lasted more than 30 seconds.
     */
    public static void onLongCallEnded(CallActivity activity) {
        Log.d("CallActivity", "Call with " + activity.callerName + " ended after " + activity.callDurationSeconds + " s");
    }

    /**
     * A gate was unlocked from the call screen.
     */
    public static void onGateUnlocked(CallActivity activity) {
        Log.d("CallActivity", "Gate unlocked during the call with " + activity.callerName);
    }
}

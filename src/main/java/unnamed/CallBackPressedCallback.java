/*
 * Chooses where the call screen's back gesture leads by reading the current value of the
 * activity's call manager state; the callback is built enabled, so it replaces the default back
 * action from the start.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.lordadex.intercom.CallActivity;

/**
 * Back gesture on the call screen (kind 1): like the back button, it returns to the dashboard when
 * no call is running and otherwise only closes the screen, leaving the call on.
 */
public final class CallBackPressedCallback extends OnBackPressedCallback {
    public final CallActivity activity;
    public final byte kind;

    public CallBackPressedCallback(CallActivity activity, byte kind) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        Object state = activity.callManager.callState.getValue();
        // CONNECTING counts as running, so a call still being set up is kept and only the screen
        // closes.
        if (state == CallState.ENDED || state == CallState.IDLE) {
            activity.navigateToDashboard();
        } else {
            activity.finish();
        }
    }
}

/*
 * Keeps no count of its own: the counter and handler belong to the activity, so two instances
 * posted at once would add two seconds per second.
 */
package unnamed;

import com.lordadex.intercom.CallActivity;

import java.util.Locale;

/**
 * The call timer (kind 2): shows the elapsed time in tvCallTimer, counts a second and runs again
 * one second later. CallActivity removes it when the screen goes.
 */
public final class TickRunnable implements Runnable {
    public final CallActivity activity;
    public final byte kind;

    public TickRunnable(CallActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        CallActivity callActivity = this.activity;
        int seconds = callActivity.callDurationSeconds;
        // 125 seconds gives "02:05", the same format the participant rows use.
        callActivity.callTimerText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        // The shown value is read before the increment, so the first tick shows 00:00.
        callActivity.callDurationSeconds = seconds + 1;
        callActivity.mainHandler.postDelayed(this, 1000L);
    }
}

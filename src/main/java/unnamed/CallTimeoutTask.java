/*
 * A Runnable handed to the ringing screen's handler that, when it fires, delegates entirely to
 * IncomingCallActivity.onCallCancelled.
 */
package unnamed;

import com.lordadex.intercom.IncomingCallActivity;

/**
 * Posted 60 s after the ringing screen starts (kind 0): an unanswered call ends as cancelled and
 * is reported missed. onCallCancelled does nothing once the call was handled.
 */
public final class CallTimeoutTask implements Runnable {
    public final IncomingCallActivity activity;
    public final byte kind;

    public CallTimeoutTask(IncomingCallActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.onCallCancelled();
    }
}

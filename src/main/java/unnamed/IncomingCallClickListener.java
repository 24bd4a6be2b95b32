/*
 * Sends clicks on the ringing screen to the activity. One listener class serves both buttons, told
 * apart by a kind byte fixed at construction. Kind 0 calls acceptCall directly, and every other
 * kind takes the reject path.
 */
package unnamed;

import android.view.View;

import com.lordadex.intercom.IncomingCallActivity;

/**
 * Buttons of the ringing screen: kind 0 accepts the call; kind 1 reports it rejected and declines
 * it, as the notification's decline action does.
 */
public final class IncomingCallClickListener implements View.OnClickListener {
    public final IncomingCallActivity activity;
    public final byte kind;

    public IncomingCallClickListener(IncomingCallActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IncomingCallActivity incomingCallActivity = this.activity;
        switch (this.kind) {
            case 0:
                incomingCallActivity.acceptCall();
                return;
            // Every non-zero kind lands here, so a kind of 2 would also reject. reportCallOutcome
            // runs before declineCall.
            default:
                // Checked here so "rejected" is not reported for a call that is already handled.
                if (!incomingCallActivity.callHandled) {
                    incomingCallActivity.reportCallOutcome("rejected");
                    incomingCallActivity.declineCall();
                }
                return;
        }
    }
}

/*
 * A Runnable that frees the call screen's video resources, working only through CallActivity's
 * public fields.
 */
package unnamed;

import com.lordadex.intercom.CallActivity;

/**
 * Posted by CallActivity.onDestroy (kind 0): releases the two video renderers and forgets the
 * remote track. A renderer that was never set up is skipped.
 */
public final class CleanupRunnable implements Runnable {
    public final CallActivity activity;
    public final byte kind;

    public CleanupRunnable(CallActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        CallActivity callActivity = this.activity;
        // Each release has its own try, so a failing local renderer still lets the remote one be
        // released.
        try {
            if (callActivity.localVideoView != null) {
                callActivity.localVideoView.release();
            }
        } catch (Exception ignored) {
        }
        try {
            if (callActivity.remoteVideoView != null) {
                callActivity.remoteVideoView.release();
            }
        } catch (Exception ignored) {
        }
        // Cleared last, whatever happened before, so the activity no longer references the track.
        callActivity.remoteVideoTrack = null;
    }
}

/*
 * Holds a kind, a target and an argument so an action can be posted as a Runnable and run later.
 * Kind 10 swaps the remote video track in a call screen: it detaches the old track from the
 * renderer, attaches the new one, shows the remote and local video views, and dims the caller info
 * view.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.lordadex.intercom.CallActivity;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one deferred action picked by kind. Each case casts target and argument to the types it
 * expects, so a kind paired with the wrong objects fails with ClassCastException only when run.
 * Kind 10 shows a remote video track in CallActivity (the library kinds are kept in
 * RunnableTaskLibraryCases.java).
 */
public final class RunnableTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object argument;

    /**
     * The kind comes last, and it alone decides how target and argument are cast in run.
     */
    public RunnableTask(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // kind selects which deferred action runs on target with argument
        switch (kind) {
            case 10:
                {
                    VideoTrack track = (VideoTrack) target;
                    CallActivity activity = (CallActivity) argument;
                    // A null track, or the track already shown, makes this a no-op. With a null
                    // track the activity is never dereferenced.
                    if (track != null && !track.equals(activity.remoteVideoTrack)) {
                        try {
                            // The old track is detached from the renderer before the new one is
                            // attached, so the renderer is never fed by both.
                            VideoTrack previousTrack = activity.remoteVideoTrack;
                            if (previousTrack != null) {
                                SurfaceViewRenderer remoteRenderer = activity.remoteVideoView;
                                if (remoteRenderer == null) {
                                    // The Kotlin lateinit check throws with the property name, so
                                    // the throw null after it never runs.
                                    Intrinsics.throwUninitializedPropertyAccessException("remoteVideoView");
                                    throw null;
                                }
                                previousTrack.removeSink(remoteRenderer);
                            }
                            // The field is updated before addSink. If a later step throws, the
                            // field already holds the new track, and a repeat call with that track
                            // is skipped.
                            activity.remoteVideoTrack = track;
                            SurfaceViewRenderer remoteRenderer = activity.remoteVideoView;
                            if (remoteRenderer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("remoteVideoView");
                                throw null;
                            }
                            track.addSink(remoteRenderer);
                            View remoteView = activity.remoteVideoView;
                            if (remoteView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("remoteVideoView");
                                throw null;
                            }
                            remoteView.setVisibility(View.VISIBLE);
                            View localCard = activity.localVideoCard;
                            if (localCard == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cvLocalVideo");
                                throw null;
                            }
                            localCard.setVisibility(View.VISIBLE);
                            View callerInfoView = activity.singleAudioCallerView;
                            if (callerInfoView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("llCallerInfo");
                                throw null;
                            }
                            // Only the caller info view gets an alpha of 0.8; the other views are
                            // just made visible.
                            callerInfoView.setAlpha(0.8F);
                        } catch (Exception ex) {
                            // Any exception from the steps above is logged and swallowed. Steps
                            // before the failure stay applied.
                            Log.e(activity.TAG, "Error adding sink to remoteVideoView", ex);
                        }
                    }
                    return;
                }
        }
    }
}

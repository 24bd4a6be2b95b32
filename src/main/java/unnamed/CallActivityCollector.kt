/*
 * Each collector serves one flow, chosen by kind, and keeps its own live flag, so separate collect
 * calls never share it.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.VideoTrack

/**
 * Applies CallManager's flows to the call screen. Kind 0 takes callState: once connected the
 * ringback stops and the timer starts ticking; when a call that was live ends (either side hung
 * up), the screen returns to the dashboard. Kind 1 takes callEvents: a remote video track is shown
 * in remoteVideoView (data-channel text is left to the chat screen).
 */
class CallActivityCollector(private val activity: CallActivity, private val kind: Int) : FlowCollector<Any?> {
    // The screen can open while the manager is still IDLE, so IDLE only counts as the end after
    // the call was seen live.
    private var live = false

    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            when (value) {
                CallState.CONNECTING -> live = true
                CallState.CONNECTED -> {
                    live = true
                    activity.stopRingback()
                    // A nonzero duration means the timer has already run, so a repeated CONNECTED
                    // does not restart it. Removing pendingAction before posting it keeps two
                    // copies from being queued.
                    if (activity.callDurationSeconds == 0) {
                        activity.mainHandler.removeCallbacks(activity.pendingAction)
                        activity.mainHandler.post(activity.pendingAction)
                    }
                }
                CallState.ENDED, CallState.IDLE -> if (live) {
                    live = false
                    activity.stopRingback()
                    // An activity that is already finishing is left alone, so it is not navigated
                    // away twice.
                    if (!activity.isFinishing) activity.navigateToDashboard()
                }
            }
        } else if (value is VideoTrack) {
            // The track is applied through RunnableTask kind 10 on the UI thread; any other value
            // on this flow is ignored.
            activity.runOnUiThread(RunnableTask(value, activity, 10))
        }
    }
}

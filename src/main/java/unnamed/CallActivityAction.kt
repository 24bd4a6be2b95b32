/*
 * Receives each timer value in seconds, stores it in callDurationSeconds and shows it as minutes
 * and seconds. For example, 125 becomes 02:05, and 6000 becomes 100:00 because minutes are not
 * capped. kind and the continuation are never read.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import java.util.Locale
import kotlin.coroutines.Continuation

/**
 * Shows CallManager.timer's value (seconds since the call connected) as mm:ss in the call screen's
 * timer, and keeps callDurationSeconds in step with it.
 */
class CallActivityAction(private val activity: CallActivity, continuation: Continuation<*>?, val kind: Int) : suspend (Int) -> Unit {
    override suspend fun invoke(seconds: Int) {
        activity.callDurationSeconds = seconds
        activity.callTimerText.text = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }
}

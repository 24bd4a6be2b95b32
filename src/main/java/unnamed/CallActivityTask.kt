/*
 * Holds the bodies of CallActivity's coroutines, one per kind. The three collectors run until
 * their flow ends or the coroutine is cancelled, passing each value to CallActivityCollector or
 * CallActivityAction. Kind 0 finishes after a single lookup, which runs on Dispatchers.IO while
 * its result is applied back in the calling context.
 */
package unnamed

import com.lordadex.intercom.CallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * CallActivity's coroutines: kind 0 shows the caller's saved contact name, 1 follows callState,
 * 2 callEvents, any other the call timer.
 */
class CallActivityTask(
    val activity: CallActivity,
    continuation: Continuation<*>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> updateCallerName()
            1 -> collectCallState()
            2 -> collectCallEvents()
            else -> collectTimer()
        }
    }

    // Shows the resolved caller name and renames the matching participant row.
    private suspend fun updateCallerName() {
        // A null or empty name leaves the header and participant list unchanged.
        val name = withContext(Dispatchers.IO, CallerNameLoader(activity, null))
        if (!name.isNullOrEmpty()) {
            activity.callerName = name
            activity.callerNameText.text = name
            // Without an adapter, only the header is updated.
            val adapter = activity.participantAdapter ?: return
            val peerId = activity.callerPeerId
            val callerName = activity.callerName
            val participants = adapter.items
            // Matches on exact id, case-insensitive id, or case-insensitive equality after dropping
            // a leading "cally_"; "cally_Ab12" matches "ab12".
            val index = participants.indexOfFirst {
                it.peerId == peerId ||
                    it.peerId.equals(peerId, ignoreCase = true) ||
                    it.peerId.removePrefix("cally_").equals(peerId.removePrefix("cally_"), ignoreCase = true)
            }
            // Only the first matching row is renamed.
            if (index != -1) {
                // The row is replaced with a copy rather than edited, and only that position is
                // redrawn.
                participants[index] = participants[index].copy(name = callerName)
                adapter.notifyItemChanged(index)
            }
        }
    }

    private suspend fun collectCallState() {
        // collect suspends for as long as callState emits, so the coroutine running this kind
        // serves only this flow.
        activity.callManager.callState.collect(CallActivityCollector(activity, 0))
    }

    private suspend fun collectCallEvents() {
        activity.callManager.callEvents.collect(CallActivityCollector(activity, 1))
    }

    private suspend fun collectTimer() {
        // collectLatest cancels the running action when a newer timer value arrives.
        activity.callManager.timer.collectLatest(CallActivityAction(activity, null, 0))
    }
}

package unnamed

import com.lordadex.intercom.CallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class CallActivityCoroutine(
    val activity: CallActivity,
    val kind: Byte,
) {
    suspend fun invoke(scope: CoroutineScope) {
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
        val name = withContext(zs.c, CallerNameLoader(activity, null))
        if (!name.isNullOrEmpty()) {
            activity.callerName = name
            activity.tvCallerName.text = name
            val adapter = activity.participantAdapter ?: return
            val peerId = activity.callerPeerId
            val callerName = activity.callerName
            val participants = adapter.participants
            // Matches on exact id, vz0.W, or case-insensitive equality after dropping a leading
            // "cally_"; "cally_Ab12" matches "ab12".
            val index = participants.indexOfFirst {
                it.peerId == peerId ||
                    vz0.W(it.peerId, peerId) ||
                    it.peerId.removePrefix("cally_").equals(peerId.removePrefix("cally_"), ignoreCase = true)
            }
            // Only the first matching row is renamed.
            if (index != -1) {
                participants[index] = participants[index].copy(name = callerName)
                adapter.notifyItemChanged(index)
            }
        }
    }

    private suspend fun collectCallState() {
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

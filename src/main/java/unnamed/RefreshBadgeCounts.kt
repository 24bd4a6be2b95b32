/*
 * Coroutine body that counts in the background and updates two tab badges. Each count comes from a
 * MainActivityWorker of a given kind, run on Dispatchers.IO, and its result is cast to Int.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Shows the missed-call count on the History tab and the unread-message count on the Messages
 * tab; a zero count hides its badge.
 */
class RefreshBadgeCounts(private val activity: MainActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val missed = withContext(Dispatchers.IO) { MainActivityWorker(activity, 4).run() } as Int
        // This query starts only after the first one returns, because each withContext suspends
        // until its block is done.
        val unread = withContext(Dispatchers.IO) { MainActivityWorker(activity, 5).run() } as Int
        showBadge(activity.findViewById(R.id.tvHistoryBadge), missed)
        showBadge(activity.findViewById(R.id.tvMessagesBadge), unread)
    }

    private fun showBadge(badge: TextView?, count: Int) {
        // A layout without this badge view is skipped.
        if (badge == null) return
        badge.text = count.toString()
        // The text is set even when the badge is hidden; count 0 sets "0" and GONE.
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}

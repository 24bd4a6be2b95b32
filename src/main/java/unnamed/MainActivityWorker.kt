/*
 * Runs one database or navigation action for a MainActivity, chosen by a kind code, as a suspend
 * lambda that can be launched in a coroutine scope. Kinds 2 and 3 move their DAO or session work
 * onto the IO dispatcher, then return to the caller's context to refresh the activity or restart
 * at AuthActivity.
 */
package unnamed

import android.content.Intent
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Values of kind outside 0 to 4 return the unread message count.
 */
class MainActivityWorker(private val activity: MainActivity, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    // The launched form; the result of run() is dropped.
    constructor(activity: MainActivity, continuation: Continuation<*>?, kind: Byte) : this(activity, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any? {
        // Kinds 0, 1 and 4 call the DAO directly on whatever dispatcher the caller uses.
        return when (kind.toInt()) {
            0 -> activity.database.scannerDao().getUserAccount()
            1 -> activity.database.scannerDao().markMissedCallsAsRead()
            2 -> {
                withContext(Dispatchers.IO) {
                    activity.database.scannerDao().markMissedCallsAsRead()
                }
                // This runs only after the IO block completes, back on the caller's context.
                activity.refreshData()
            }
            3 -> {
                withContext(Dispatchers.IO) {
                    SessionSyncCoroutine(activity, 1).run()
                }
                val loginIntent = Intent(activity, AuthActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK clears the existing task, so Back cannot return to
                    // MainActivity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(loginIntent)
                activity.finish()
            }
            4 -> activity.database.scannerDao().getMissedCallCount()
            else -> activity.database.scannerDao().getUnreadMessageCount()
        }
    }
}

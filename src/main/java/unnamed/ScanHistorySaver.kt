/*
 * Stores one QR scan as a ScanHistory row with a fixed gate name and status. The class is itself a
 * suspend (CoroutineScope) -> Unit, so it can be passed directly as a coroutine block.
 */
package unnamed

import android.util.Log
import com.lordadex.intercom.QrScannerActivity
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.ScanHistory
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ScanHistorySaver(
    private val activity: QrScannerActivity,
    private val content: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val db = AppDatabase.getDatabase(activity.applicationContext)
            val dao = db.scannerDao()
            dao.insertScan(ScanHistory(intercomId = content, gateName = "Camera Scan", status = "scanned"))
        } catch (e: Exception) {
            // The exception is logged under the activity's tag and not rethrown.
            Log.e(activity.logTag, "Failed to save scan history", e)
        }
    }
}

package unnamed

import android.widget.TextView
import android.widget.Toast
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.GateUnlockRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

suspend fun unlockGate(activity: CallActivity, gateId: String, userId: String, gateName: String) {
    try {
        val response = ApiClient.apiService.unlockGate(
            GateUnlockRequest(gateId = gateId, userId = userId)
        )
        // A null body counts as failure; both the HTTP status and the body's success flag must
        // pass.
        if (response.isSuccessful && response.body()?.success == true) {
            Toast.makeText(activity, "'$gateName' Unlocked Successfully!", Toast.LENGTH_LONG).show()
            ActivityUtils.onGateUnlocked(activity)
        } else {
            Toast.makeText(activity, response.body()?.message ?: "Failed to unlock gate", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "Error unlocking gate: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}

suspend fun addContact(fragment: ContactsFragment, peerId: String, name: String, mobile: String) {
    // Peer ids that are not a phone number of at least 10 digits belong to app users.
    val isAppUser = !(peerId.all { it.isDigit() } && peerId.length >= 10)
    // "5551234567" gives isAppUser false, while "cally_7", "12345" and an empty id give true.
    fragment.getDatabase().scannerDao().insertContact(
        Contact(peerId, name, mobile, isFavorite = false, isAppUser = isAppUser)
    )
}

suspend fun showLabel(peerId: String, nameText: TextView, storeName: (String) -> Unit, lookupName: suspend () -> String?) {
    // The lookup runs on IO; the TextView is updated only after returning to the caller's
    // dispatcher.
    val resolved = withContext(Dispatchers.IO) { lookupName() }
    // A null lookup result falls back to peerId, which is stored before it is shown.
    val name = resolved ?: peerId
    storeName(name)
    nameText.text = name
}

// Runs the block on the current dispatcher inside a transaction context and hands its result to the waiting continuation.
suspend fun resumeWithTransaction(
    database: TransactionalDatabase,
    continuation: Continuation<Any?>,
    transactionBlock: suspend CoroutineScope.() -> Any?,
) {
    // Throws if the current context has no dispatcher.
    val dispatcher = coroutineContext[ContinuationInterceptor]!!
    val transactionContext = dispatcher + TransactionContextElement(dispatcher)
    val context = transactionContext + database.suspendingTransactionContext.asContextElement(transactionContext)
    // If the block throws, the exception leaves this function and the continuation is not resumed.
    continuation.resume(withContext(context, transactionBlock))
}

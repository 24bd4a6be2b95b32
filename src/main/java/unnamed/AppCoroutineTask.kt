package unnamed

import android.net.Uri
import android.util.Log
import android.view.InputEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.lifecycleScope
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.R
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.FcmSyncRequest
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext

/**
 * Kind selects the task and receiver, arg1 and arg2 are cast to that task's types, so a mismatched
 * combination throws ClassCastException in invoke; any kind outside 0 to 8 runs runGuarded.
 */
class AppCoroutineTask(
    val receiver: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val kind: Byte,
) {
    /**
     * For tasks that need no receiver.
     */
    constructor(arg1: Any?, arg2: Any?, kind: Byte) : this(null, arg1, arg2, kind)

    // The kind chosen at construction decides which task runs.
    suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> signIn(
            receiver as CredentialManager,
            arg1 as AuthActivity,
            arg2 as GetCredentialRequest,
        )
        1 -> removeStaleParticipant(
            receiver as CallActivity,
            arg1 as Contact,
            arg2 as String,
        )
        2 -> emitFromChannel(
            scope,
            arg1 as y00,
            arg2 as vi,
        )
        3 -> sendElement(
            arg1 as mw0,
            arg2,
        )
        4 -> runTask(
            receiver as CoroutineContext,
            arg1 as eu0,
            arg2 as p,
        )
        5 -> syncFcmToken(
            receiver as String,
            arg1 as String?,
            arg2 as MainActivity,
        )
        6 -> handleInput(
            receiver as bh0,
            arg1 as Uri,
            arg2 as InputEvent,
        )
        7 -> emitPermissions(
            arg1 as Array<String>,
            arg2 as pj0,
        )
        8 -> storeResult(
            arg1 as bs0,
            arg2 as mo0,
        )
        else -> runGuarded(
            scope,
            arg1 as zl,
            arg2 as suspend CoroutineScope.() -> Any?,
        )
    }

    private suspend fun syncFcmToken(
        token: String,
        uid: String?,
        activity: MainActivity,
    ) {
        try {
            // A null uid throws here, and the catch below only logs it, so nothing reaches the
            // server.
            val request = FcmSyncRequest(token = token, uid = uid!!)
            ApiClient.apiService.syncFcmToken(request)
        } catch (e: Exception) {
            Log.e(activity.logTag, "Error syncing FCM token", e)
        }
    }

    private suspend fun signIn(
        manager: CredentialManager,
        activity: AuthActivity,
        request: GetCredentialRequest,
    ) {
        try {
            val response = manager.getCredential(activity, request)
            val credential = response.credential
            // Only a q60 credential starts the token exchange; any other type returns silently
            // with the progress bar still hidden.
            if (credential is q60) {
                val token = credential.a
                val progress = activity.findViewById<ProgressBar>(R.id.authProgress)
                progress.visibility = View.VISIBLE
                // The exchange runs as its own coroutine in the activity's lifecycle scope, so it
                // is cancelled with the activity rather than with this task.
                activity.lifecycleScope.launch(
                    block = AuthCoroutineTask(token, activity, progress, null, 0),
                )
            }
        } catch (e: Exception) {
            Log.e(activity.logTag, "Credential Manager error: ${e.message}", e)
            // Any message containing "cancel", in any case, is reported as a user cancellation
            // instead of a failure.
            Toast.makeText(
                activity,
                if (e.message?.contains("cancel", ignoreCase = true) == true) {
                    "Sign-in cancelled"
                } else {
                    "Google Sign-In failed: ${e.localizedMessage}"
                },
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    private suspend fun removeStaleParticipant(
        activity: CallActivity,
        contact: Contact,
        callId: String,
    ) {
        // After 30 s the participant is removed only if still "Connecting..."; a missing adapter
        // yields null, which also returns early.
        delay(30000L)
        val entry = activity.participantAdapter?.getStatus(contact.peerId)
        val stillConnecting = entry == "Connecting..."
        if (!stillConnecting) return
        Log.w(
            activity.TAG,
            "Invitation to ${contact.peerId} timed out after 30s. Removing stale participant.",
        )
        // An empty callId skips the database update, but local removal still happens.
        if (callId.isNotEmpty()) {
            FirebaseDatabase
                .getInstance("https://sample-project-rtdb.example")
                .reference
                .child("calls")
                .child(callId)
                .child("invited_contacts")
                .child(contact.peerId)
                .child("status")
                .setValue("missed")
        }
        activity.callManager.removeParticipant(contact.peerId)
        activity.participantAdapter?.removeParticipant(contact.peerId)
    }

    // Forwards everything the flow produces in this scope to the collector.
    private suspend fun emitFromChannel(
        scope: CoroutineScope,
        collector: y00,
        flow: vi,
    ) {
        ps.r(collector, flow.d(scope), true)
    }

    // Sends the element and wraps the outcome, keeping any failure as a closed result.
    private suspend fun sendElement(
        channel: mw0,
        element: Any?,
    ): fj {
        // runCatching also catches CancellationException, so a cancelled send becomes a closed
        // result instead of propagating.
        val result = runCatching { channel.d(element) }
        return fj(if (result.isFailure) dj(result.exceptionOrNull()) else Unit)
    }

    private suspend fun runTask(
        host: CoroutineContext,
        db: eu0,
        p: p,
    ): Any? = withContext(host, jg(db, p, null, 9))

    private suspend fun handleInput(
        host: bh0,
        uri: Uri,
        event: InputEvent,
    ) {
        host.a.f(uri, event)
    }

    private suspend fun emitPermissions(
        permissions: Array<String>,
        binder: pj0,
    ) {
        // Duplicate permissions collapse into one entry.
        val tables = setOf(*permissions)
        binder.h.emit(tables)
        val tracker = binder.b
        // Observers are copied under the lock and checked after it is released; a null observer.a
        // throws IllegalStateException.
        val observers = tracker.e.withLock { tracker.d.values.toList() }
        for (observer in observers) {
            checkNotNull(observer.a)
        }
    }

    private suspend fun storeResult(
        holder: bs0,
        source: mo0,
    ) {
        holder.a = source.a()
    }

    private suspend fun runGuarded(
        scope: CoroutineScope,
        owner: zl,
        block: suspend CoroutineScope.() -> Any?,
    ) {
        // Every Throwable, cancellation included, goes to T; a success, even with a null result,
        // goes to F.
        val result = runCatching { scope.block() }
        val error = result.exceptionOrNull()
        if (error == null) {
            owner.F(result.getOrNull())
        } else {
            owner.T(error)
        }
    }
}

package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.lordadex.intercom.AuthActivity
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.FcmUnbindRequest
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * MainActivity's session work as a launchable task: kind 0 syncs the session, any other kind
 * unbinds FCM and clears the local data (sign-out).
 */
class SessionSyncCoroutine(
    private val activity: MainActivity,
    continuation: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, kind: Int) : this(activity, null, kind.toByte())

    suspend fun run() {
        if (kind.toInt() == 0) activity.syncSession() else activity.unbindFcmAndClear()
    }

    override suspend fun invoke(scope: CoroutineScope) = run()
}

private suspend fun MainActivity.loadStoredAccount(): UserAccount? = database.scannerDao().getUserAccount()

/**
 * No usable session: the API token and any stored account row are dropped, and the user is sent
 * to sign-in on a cleared task.
 */
private suspend fun MainActivity.clearSessionState() {
    ApiClient.setAuthToken(null)
    withContext(Dispatchers.IO) { database.scannerDao().clearUserAccount() }
    startActivity(Intent(this, AuthActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
    finish()
}

/**
 * Sends the FCM token of this device for peerId (AppCoroutineTask kind 5); a failed token fetch
 * is only logged.
 */
private fun MainActivity.bindFcmToken(task: Task<String>, peerId: String) {
    if (!task.isSuccessful) {
        Log.w(logTag, "Fetching FCM registration token failed", task.exception)
        return
    }
    val token = task.result
    lifecycleScope.launch(Dispatchers.IO) { AppCoroutineTask(token, peerId, this@bindFcmToken, null, 5).invoke(this) }
}

/**
 * With no stored account or an empty token, the session is cleared and nothing is synced. The FCM
 * binding, data sync and TURN fetch are started but not awaited.
 */
suspend fun MainActivity.syncSession() {
    val account = withContext(
        Dispatchers.IO
    ) { loadStoredAccount() }

    if (account == null || account.token.isEmpty()) {
        lifecycleScope.launch {
            clearSessionState()
        }
        return
    }

    // Set before the sync and TURN requests are started, so they carry the token.
    ApiClient.setAuthToken(account.token)

    // Bind the FCM token using the authenticated peerId
    val peerId = account.peerId
    FirebaseMessaging.getInstance().getToken()
        .addOnCompleteListener { task -> bindFcmToken(task, peerId) }

    lifecycleScope.launch(
        Dispatchers.IO
    ) { syncData(this@syncSession) }

    val manager =
        CallManager.getInstance(this)
    manager.fetchIceServers()
}
suspend fun MainActivity.unbindFcmAndClear() {
    val account = database.scannerDao().getUserAccount()

    // A failed unbind is only logged, so the local tables and preferences are still cleared.
    if (account != null && account.peerId.isNotEmpty()) {
        try {
            val androidId = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: ""

            val request = FcmUnbindRequest(
                peerId = account.peerId,
                deviceId = androidId
            )
            ApiClient.apiService.unbindFcmToken(request)
        } catch (e: Exception) {
            // Fire & forget
            Log.e(
                logTag,
                "Error unbinding FCM token on logout",
                e
            )
        }
    }

    database.clearAllTables()

    val prefs =
        getSharedPreferences("cally360_secure_prefs", Context.MODE_PRIVATE)
    prefs.edit().clear().apply()
}

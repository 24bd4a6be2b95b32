package unnamed

import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.FcmUnbindRequest
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    ) { syncData() }

    val manager =
        CallManager.getInstance(this)
    manager.fetchTurnServers()
}
suspend fun MainActivity.unbindFcmAndClear() {
    val localDb = database
    val account = localDb.scannerDao().getUserAccount()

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
                TAG,
                "Error unbinding FCM token on logout",
                e
            )
        }
    }

    val db2 = database
    db2.clearAllTables()

    val prefs =
        getSharedPreferences("cally360_secure_prefs", Context.MODE_PRIVATE)
    prefs.edit().clear().apply()
}

/*
 * Runs as a coroutine body on the dashboard: it shows a calling toast, then sends an initiateCall
 * request built from the account's name and peer id, the call type and the purpose. An accepted
 * reply applies any returned ICE servers to the CallManager singleton and opens CallActivity with
 * the call's details. A rejected reply or any exception ends in a long toast instead.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.lordadex.intercom.CallActivity
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.CallRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.util.UUID

/**
 * The dashboard's outgoing call (DashboardFragment.startCall with a purpose): initiate_guest_call
 * for targetId as the signed-in account, then CallActivity as an outgoing call. The shown name is
 * the looked-up name, else the server's name, else the id.
 */
class StartCallCoroutine(
    private val fragment: DashboardFragment,
    private val targetId: String,
    private val account: UserAccount,
    private val callType: String,
    private val purpose: String,
    private val targetName: String,
    private val serverName: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // ifEmpty tests emptiness only. For example, an empty targetName with serverName "Gate"
        // shows "Gate", while a name made of spaces is kept as it is.
        val displayName = targetName.ifEmpty { serverName.ifEmpty { targetId } }
        try {
            Toast.makeText(fragment.context, "Calling $displayName...", Toast.LENGTH_SHORT).show()
            val request = CallRequest(
                targetPeerId = targetId,
                guestName = account.name,
                guestPeerId = account.peerId,
                callType = callType,
                purpose = purpose
            )
            val response = ApiClient.apiService.initiateCall(request)
            val body = response.body()
            // Acceptance needs an HTTP 2xx and success == true. A 2xx with a null body, or with
            // success false, takes the else branch.
            if (response.isSuccessful && body?.success == true) {
                // A random UUID stands in when the server returns none.
                val callUuid = body.data?.callUuid ?: UUID.randomUUID().toString()
                // applyTurnServers runs before CallActivity starts, and it is not called at all
                // when the reply has no server list.
                body.data?.iceServers?.let { servers ->
                    CallManager.getInstance(fragment.requireContext()).applyTurnServers(servers)
                }
                val intent = Intent(fragment.requireContext(), CallActivity::class.java).apply {
                    putExtra("CALL_UUID", callUuid)
                    putExtra("CALLER_NAME", displayName)
                    putExtra("CALLER_PEER_ID", targetId)
                    putExtra("CALL_PURPOSE", purpose)
                    putExtra("CALL_TYPE", callType)
                    putExtra("IS_OUTGOING", true)
                }
                fragment.startActivity(intent)
            } else {
                Toast.makeText(fragment.context, body?.message ?: "Intercom call failed (${response.code()})", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // requireContext on a detached fragment also throws, and that exception lands here
            // along with the network errors.
            Toast.makeText(fragment.context, "Intercom Error: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

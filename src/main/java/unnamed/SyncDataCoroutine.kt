/*
 * Runs one synchronisation pass between the local Room database, reached through the activity's
 * scannerDao, and the server API. In order, it uploads up to ten call-history entries, pushes
 * local contacts and replaces them with the server's list, pulls messages newer than the latest
 * stored timestamp, then refreshes the stored user account's plan and quota fields. Each step is a
 * suspending call on ApiClient.apiService. The missed-message step has its own try, so its failure
 * does not stop the account refresh; any other exception ends the whole pass and is only logged.
 */
package unnamed

import android.util.Log
import com.lordadex.intercom.MainActivity
import com.lordadex.intercom.network.ApiClient.INSTANCE as ApiClient
import com.lordadex.intercom.network.BatchSyncCallLogRequest
import com.lordadex.intercom.network.SyncCallLogRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Exceptions from the DAO or API are caught and logged inside, so the caller gets no signal of
 * failure.
 */
suspend fun syncData(activity: MainActivity) {
    val TAG = activity.logTag
        try {
            val scanner = activity.database.scannerDao()

            // Sync the first 10 entries of the call history
            val unsyncedCalls = scanner.getCallHistory().take(10)
            // With an empty history, no batch request is sent at all.
            if (unsyncedCalls.isNotEmpty()) {
                val batchRequest = BatchSyncCallLogRequest(logs = unsyncedCalls.map { log ->
                    SyncCallLogRequest(
                        callUuid = log.callUuid,
                        remotePeerId = log.remotePeerId,
                        remoteName = log.remoteName,
                        remotePhone = log.remotePhone,
                        remotePurpose = log.remotePurpose,
                        callType = log.callType,
                        direction = log.direction,
                        durationSeconds = log.durationSeconds,
                        timestamp = log.timestamp
                    )
                })
                ApiClient.apiService.syncBatchCallLogs(batchRequest)
            }

            // Sync contacts with the main server
            val localContacts = scanner.getAllContacts()
            // A null mobile becomes an empty string and a null category becomes "My Contacts", so
            // the DTO never carries nulls for these two fields.
            val contactsMap = localContacts.map { c ->
                com.lordadex.intercom.network.ContactSyncDto(
                    peerId = c.peerId,
                    name = c.name,
                    mobile = c.mobile ?: "",
                    category = c.category ?: "My Contacts"
                )
            }
            val contactsSyncResp = ApiClient.apiService.syncContactsToMainServer(com.lordadex.intercom.network.SyncContactsRequest(contacts = contactsMap))
            // Local contacts are replaced only when the HTTP call succeeds and the body's success
            // flag is true; otherwise the local table is left as it is.
            if (contactsSyncResp.isSuccessful && contactsSyncResp.body()?.success == true) {
                val fetchedContacts = contactsSyncResp.body()?.data ?: emptyList()
                // hasMobileApp arrives as a number, and only the value 1 maps to true, so 0 or 2
                // both give false.
                val entityList = fetchedContacts.map { c ->
                    com.lordadex.intercom.database.Contact(
                        peerId = c.peerId,
                        name = c.name,
                        mobile = c.mobile,
                        category = c.category,
                        hasMobileApp = c.hasMobileApp == 1
                    )
                }
                // The table is cleared before inserting, so an empty server list leaves no local
                // contacts and logs nothing.
                scanner.clearAllContacts()
                if (entityList.isNotEmpty()) {
                    scanner.insertContacts(entityList)
                    Log.d(TAG, "Contacts successfully synchronized with main server.")
                }
            }

            // Fetch and store missed messages newer than the last stored timestamp
            try {
                // With no stored messages the timestamp falls back to 0, asking the server for
                // everything newer than zero.
                val lastTime = scanner.getLastMessageTimestamp() ?: 0L
                val fetchMissedResp = ApiClient.apiService.syncMissedMessages(com.lordadex.intercom.network.SyncMessagesRequest(lastSyncTimestamp = lastTime))
                if (fetchMissedResp.isSuccessful && fetchMissedResp.body()?.success == true) {
                    val messages = fetchMissedResp.body()?.messages ?: emptyList()
                    if (messages.isNotEmpty()) {
                        val userAcc = scanner.getUserAccount()
                        // Without a stored account the own peer id is empty, so a message counts
                        // as outgoing only if its sender id is empty too.
                        val myPeerId = userAcc?.peerId ?: ""
                        for (m in messages) {
                            // For example, with myPeerId "A": sender A to B is outgoing with
                            // thread B; sender B to A is incoming with thread B; sender A to A is
                            // incoming with thread A.
                            val isOutgoing = m.receiverPeerId != myPeerId && m.senderPeerId == myPeerId
                            val roomChatId = if (isOutgoing) m.receiverPeerId else m.senderPeerId
                            val msgEntity = com.lordadex.intercom.database.VisitorMessage(
                                messageId = m.messageUuid,
                                threadPeerId = roomChatId,
                                senderPeerId = m.senderPeerId,
                                senderName = m.senderName.ifEmpty { "Intercom Contact" },
                                receiverPeerId = m.receiverPeerId,
                                content = m.content,
                                timestamp = m.timestamp,
                                isIncoming = !isOutgoing,
                                isRead = false,
                                status = "delivered"
                            )
                            scanner.insertOrUpdateMessage(msgEntity)
                        }
                        Log.d(TAG, "Synced ${messages.size} missed offline messages into Room DB.")
                        // Continue on the main thread once the messages are stored
                        withContext(Dispatchers.Main) {
                        }
                    }
                }
            } catch (e: Exception) {
                // The error is logged and the pass continues with the account refresh below.
                Log.e(TAG, "Error syncing missed offline messages: ${e.message}")
            }

            val response = ApiClient.apiService.syncData()

            if (response.isSuccessful && response.body()?.success == true) {
                // The non-null assertion is reached only after body() was checked to be non-null
                // with success true.
                val accountData = response.body()!!

                // 💾 Persist the retrieved subscription settings in the local database
                val scannerDao = activity.database.scannerDao()
                val existing = scannerDao.getUserAccount()
                // Without a stored account the server data is dropped and no new account is
                // created.
                if (existing != null) {
                    // Only the plan, quota and feature fields are replaced; planName keeps the old
                    // value when the server sends null, and null features are stored as the JSON
                    // text "{}".
                    val updated = existing.copy(
                        plan = accountData.account.plan,
                        planName = accountData.account.planName ?: existing.planName,
                        baseQuota = accountData.account.baseQuotaMinutes,
                        usedQuota = accountData.account.usedBaseMinutesThisMonth,
                        walletMinutes = accountData.account.walletMinutesRemaining,
                        features = com.google.gson.Gson().toJson(accountData.account.features ?: emptyMap<String, Boolean>())
                    )
                    scannerDao.saveUserAccount(updated)
                }
            }

        } catch (e: Exception) {
            // Only the message is logged, without a stack trace.
            Log.e(TAG, "Sync error: " + e.message)
        }

}

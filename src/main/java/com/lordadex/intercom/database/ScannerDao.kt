/*
 * Declares the local database operations for scans, cached profiles, the signed-in account,
 * contacts, visitor messages and call logs. Every method except the two conversation queries
 * suspends, so callers run them from a coroutine. The two conversation queries instead return a
 * Flow that the caller collects. CallAndContactTask, for example, deletes a contact and then reads
 * the account's peerId inside one IO block.
 */
package com.lordadex.intercom.database

import kotlinx.coroutines.flow.Flow

/**
 * Each query suspends and returns its result directly (getMissedCallCount an Int, insertScan
 * Unit); the two conversation queries return a Flow that follows the table.
 */
interface ScannerDao {

    suspend fun insertScan(scanHistory: ScanHistory)

    suspend fun getRecentScans(): List<ScanHistory>

    suspend fun cacheProfile(cachedProfile: CachedProfile)

    /**
     * The result is nullable, so a caller must handle an intercomId that has no cached profile.
     */
    suspend fun getCachedProfile(intercomId: String): CachedProfile?


    suspend fun getMissedCallCount(): Int

    /**
     * The caller supplies the day boundary. It must use the same unit as the INTEGER timestamp
     * column of call_logs.
     */
    suspend fun getTodayCallCount(startOfDay: Long): Int

    suspend fun markMissedCallsAsRead()


    suspend fun saveUserAccount(userAccount: UserAccount)

    /**
     * Nullable. AuthAccountLoader returns the result as is, while CallAndContactTask falls back to
     * an empty peerId when it is null.
     */
    suspend fun getUserAccount(): UserAccount?

    suspend fun clearUserAccount()


    suspend fun insertContact(contact: Contact)

    /**
     * The whole list is one value here; ArgCallable variant 6 passes it to callInsertContacts in a
     * single call.
     */
    suspend fun insertContacts(contacts: List<Contact>)

    suspend fun getAllContacts(): List<Contact>

    suspend fun getUserSavedContacts(): List<Contact>

    suspend fun getContactName(peerId: String): String?

    suspend fun getContactNameByMobile(mobile: String): String?

    suspend fun deleteContact(peerId: String)

    suspend fun clearAllContacts()

    suspend fun searchContacts(query: String): List<Contact>

    suspend fun insertCallLog(callLog: CallLog)

    suspend fun insertMessage(message: VisitorMessage)

    suspend fun insertOrUpdateMessage(message: VisitorMessage)

    suspend fun updateMessageStatus(messageId: String, status: String)

    suspend fun markThreadAsRead(peerId: String)

    suspend fun markConversationAsRead(peerId: String)

    suspend fun deleteMessageByUuid(messageId: String)

    suspend fun getChatMessages(peerId: String): List<VisitorMessage>

    /**
     * Returns a Flow directly instead of taking a continuation, unlike the other read methods.
     */
    fun getConversationFlow(peerId: String): Flow<List<VisitorMessage>>

    fun getConversation(peerId: String): Flow<List<VisitorMessage>>

    /**
     * Nullable, so a caller must handle there being no timestamp to return.
     */
    suspend fun getLastMessageTimestamp(): Long?

    suspend fun getAllMessages(): List<VisitorMessage>

    suspend fun clearMessages()

    /**
     * The caller chooses the limit, so each call site controls how many call logs come back.
     */
    suspend fun getRecentCallLogs(limit: Int): List<CallLog>

    suspend fun getCallHistory(): List<CallLog>

    suspend fun getCallHistoryByDirection(direction: String): List<CallLog>

    suspend fun getUnreadMessageCount(): Int

    suspend fun clearCallHistory()
}

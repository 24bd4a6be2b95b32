package com.lordadex.intercom.database;

import java.util.List;

import unnamed.Continuation2;
import unnamed.FlowItem;
import unnamed.Unit;

/**
 * Results reach callers through the continuation's type parameter, not the Object return type. For
 * example, getMissedCallCount delivers an Integer and insertScan delivers Unit.
 */
public interface ScannerDao {

    Object insertScan(ScanHistory scanHistory, Continuation2<? super Unit> continuation);

    Object getRecentScans(Continuation2<? super List<ScanHistory>> continuation);

    Object cacheProfile(CachedProfile cachedProfile, Continuation2<? super Unit> continuation);

    Object getCachedProfile(String intercomId, Continuation2<? super CachedProfile> continuation);


    Object getMissedCallCount(Continuation2<? super Integer> continuation);

    /**
     * The caller supplies the day boundary. It must use the same unit as the INTEGER timestamp
     * column of call_logs.
     */
    Object getTodayCallCount(long startOfDay, Continuation2<? super Integer> continuation);

    Object markMissedCallsAsRead(Continuation2<? super Unit> continuation);


    Object saveUserAccount(UserAccount userAccount, Continuation2<? super Unit> continuation);

    Object getUserAccount(Continuation2<? super UserAccount> continuation);

    Object clearUserAccount(Continuation2<? super Unit> continuation);


    Object insertContact(Contact contact, Continuation2<? super Unit> continuation);

    Object insertContacts(List<Contact> contacts, Continuation2<? super Unit> continuation);

    Object getAllContacts(Continuation2<? super List<Contact>> continuation);

    Object getUserSavedContacts(Continuation2<? super List<Contact>> continuation);

    Object getContactName(String peerId, Continuation2<? super String> continuation);

    Object getContactNameByMobile(String mobile, Continuation2<? super String> continuation);

    Object deleteContact(String peerId, Continuation2<? super Unit> continuation);

    Object clearAllContacts(Continuation2<? super Unit> continuation);

    Object searchContacts(String query, Continuation2<? super List<Contact>> continuation);

    Object insertCallLog(CallLog callLog, Continuation2<? super Unit> continuation);

    Object insertMessage(VisitorMessage message, Continuation2<? super Unit> continuation);

    Object insertOrUpdateMessage(VisitorMessage message, Continuation2<? super Unit> continuation);

    Object updateMessageStatus(String messageId, String status, Continuation2<? super Unit> continuation);

    Object markThreadAsRead(String peerId, Continuation2<? super Unit> continuation);

    Object markConversationAsRead(String peerId, Continuation2<? super Unit> continuation);

    Object deleteMessageByUuid(String messageId, Continuation2<? super Unit> continuation);

    Object getChatMessages(String peerId, Continuation2<? super List<VisitorMessage>> continuation);

    /**
     * Returns a FlowItem directly instead of taking a continuation, unlike the other read methods.
     */
    FlowItem getConversationFlow(String kiosk);

    FlowItem getConversation(String peerId);

    Object getLastMessageTimestamp(Continuation2<? super Long> continuation);

    Object getAllMessages(Continuation2<? super List<VisitorMessage>> continuation);

    Object clearMessages(Continuation2<? super Unit> continuation);

    /**
     * The caller chooses the limit, so each call site controls how many call logs come back.
     */
    Object getRecentCallLogs(int limit, Continuation2<? super List<CallLog>> continuation);

    Object getCallHistory(Continuation2<? super List<CallLog>> continuation);

    Object getCallHistoryByDirection(String direction, Continuation2<? super List<CallLog>> continuation);

    Object getUnreadMessageCount(Continuation2<? super Integer> continuation);

    Object clearCallHistory(Continuation2<? super Unit> continuation);
}

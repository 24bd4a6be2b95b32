/*
 * Backs the ScannerDao interface with hand-written SQL over six local SQLite tables through Room's
 * connection API. Public methods do no database work themselves: each wraps a tagged callable and
 * passes it to DBUtil.performSuspending, writes inside a transaction and reads read-only, or to
 * FlowUtil.createFlow for the two conversation streams that re-query when visitor_messages
 * changes. The callables reach the private bodies through the public static call* entry points
 * near the end. Inserts go through six EntityInsertAdapter fields built once in the constructor,
 * which is why those bodies and their entry points need the instance; every other body is static
 * and holds its own statement from prepare to close.
 */
package com.lordadex.intercom.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import unnamed.ArgCallable;
import unnamed.DaoCallable;
import unnamed.IntArgCallable;
import unnamed.LongArgCallable;
import unnamed.MessageCallable;
import unnamed.StringArgCallable;

/**
 * Implements ScannerDao over six tables: scan_history, cached_profiles, user_account, contacts,
 * call_logs and visitor_messages. Each public method hands a private body to
 * DBUtil.performSuspending or FlowUtil.createFlow. The bodies prepare a fresh statement per
 * call and close it before returning.
 */
public final class ScannerDao_Impl implements ScannerDao {
    /**
     * Database handed to every performSuspending and createFlow call; it supplies the connection
     * each body receives, so no body here opens or keeps a connection of its own.
     */
    private final RoomDatabase db;

    /**
     * Insert adapter for scan_history; it is the only adapter using INSERT OR ABORT, so inserting
     * a row whose key already exists fails instead of replacing it.
     */
    private final EntityInsertAdapter scanHistoryInsertionAdapter;

    /**
     * Insert adapter for cached_profiles; INSERT OR REPLACE makes a second save that clashes on a
     * unique key overwrite the stored row, so cacheProfile also serves as an update.
     */
    private final EntityInsertAdapter cachedProfileInsertionAdapter;

    /**
     * Insert adapter for user_account, binding all fifteen columns; OR REPLACE lets
     * saveUserAccount overwrite the stored account when the key clashes.
     */
    private final EntityInsertAdapter userAccountInsertionAdapter;

    /**
     * Insert adapter for contacts, shared by insertContact and insertContacts, so the single and
     * list forms bind rows identically.
     */
    private final EntityInsertAdapter contactInsertionAdapter;

    /**
     * Insert adapter for call_logs, used only by the insertCallLog path.
     */
    private final EntityInsertAdapter callLogInsertionAdapter;

    /**
     * Insert adapter for visitor_messages, shared by insertMessage and insertOrUpdateMessage; with
     * the same OR REPLACE query behind both, the two methods behave alike.
     */
    private final EntityInsertAdapter visitorMessageInsertionAdapter;

    /**
     * Builds the six adapters once per instance. Each pairs a fixed INSERT query with a bind
     * method whose positions must match that query's column list in order, one to one, so adding
     * or moving a column means editing both the query string and the bind calls together.
     */
    public ScannerDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.scanHistoryInsertionAdapter = new EntityInsertAdapter<ScanHistory>() {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a 0 never reaches the table as a
                // real id and the table's own key rule decides the value; a nonzero id such as 7
                // is inserted as given and, under OR ABORT, fails if 7 is already taken.
                return "INSERT OR ABORT INTO `scan_history` (`id`,`intercomId`,`gateName`,`timestamp`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, ScanHistory entity) {
                // Bound as a plain long; the 0-to-NULL mapping happens in the SQL, not here, so a
                // new scan needs id 0 to get it.
                statement.bindLong(1, entity.getId());
                // Nullable text follows one pattern: a null Java field binds SQL NULL explicitly,
                // since bindText takes a non-null string. Every String field in these adapters is
                // bound this way.
                if (entity.getIntercomId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2,entity.getIntercomId());
                }
                if (entity.getGateName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3,entity.getGateName());
                }
                // Bound with bindLong and no null check; the same holds for each numeric field in
                // the adapters below.
                statement.bindLong(4, entity.getTimestamp());
                if (entity.getStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5,entity.getStatus());
                }
            }
        };
        this.cachedProfileInsertionAdapter = new EntityInsertAdapter<CachedProfile>() {
            @Override
            public String createQuery() {
                // Positions 1 to 3 follow the listed columns intercomId, residentName,
                // lastUpdated; a row that clashes on a unique key is deleted and replaced whole,
                // not merged.
                return "INSERT OR REPLACE INTO `cached_profiles` (`intercomId`,`residentName`,`lastUpdated`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, CachedProfile entity) {
                if (entity.getIntercomId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1,entity.getIntercomId());
                }
                if (entity.getResidentName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2,entity.getResidentName());
                }
                // lastUpdated is bound as a long; getCachedProfileBody reads it back with getLong,
                // so the unit written here is the unit read there.
                statement.bindLong(3, entity.getLastUpdated());
            }
        };
        this.userAccountInsertionAdapter = new EntityInsertAdapter<UserAccount>() {
            @Override
            public String createQuery() {
                // Fifteen placeholders matched in order by bind below: position 1 is id, 12
                // isVerified, 13 needsPasswordSetup, 15 features. Reordering columns here without
                // reordering the bind calls would store values in the wrong columns without any
                // error.
                return "INSERT OR REPLACE INTO `user_account` (`id`,`serverUserId`,`name`,`email`,`peerId`,`token`,`plan`,`planName`,`baseQuota`,`usedQuota`,`walletMinutes`,`isVerified`,`needsPasswordSetup`,`lastSync`,`features`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, UserAccount entity) {
                // Unlike scan_history, id is bound as is with no nullif, so an id of 0 is stored
                // as 0 rather than left for the table to assign.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getServerUserId());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3,entity.getName());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4,entity.getEmail());
                }
                if (entity.getPeerId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5,entity.getPeerId());
                }
                if (entity.getToken() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6,entity.getToken());
                }
                if (entity.getPlan() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7,entity.getPlan());
                }
                if (entity.getPlanName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8,entity.getPlanName());
                }
                // Quota and wallet values are bound as longs; getUserAccountBody narrows them back
                // to int with a cast.
                statement.bindLong(9, entity.getBaseQuota());
                statement.bindLong(10, entity.getUsedQuota());
                statement.bindLong(11, entity.getWalletMinutes());
                // Booleans are stored as integers 1 and 0; readers turn them back with != 0, so
                // any nonzero stored value reads as true.
                final int _tmp = entity.isVerified() ? 1 : 0;
                statement.bindLong(12, _tmp);
                final int _tmp_1 = entity.getNeedsPasswordSetup() ? 1 : 0;
                statement.bindLong(13, _tmp_1);
                // lastSync keeps its full long width, unlike the quota fields that are read back
                // as int.
                statement.bindLong(14, entity.getLastSync());
                // features is a single text column; whatever structure it carries is stored and
                // returned as one string.
                if (entity.getFeatures() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15,entity.getFeatures());
                }
            }
        };
        this.contactInsertionAdapter = new EntityInsertAdapter<Contact>() {
            @Override
            public String createQuery() {
                // Ten columns bound in this order; positions 7, 9 and 10 are the booleans
                // isOnline, isRegistered and hasMobileApp.
                return "INSERT OR REPLACE INTO `contacts` (`peerId`,`name`,`mobile`,`category`,`photoUrl`,`designation`,`isOnline`,`lastSeen`,`isRegistered`,`hasMobileApp`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, Contact entity) {
                if (entity.getPeerId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1,entity.getPeerId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2,entity.getName());
                }
                if (entity.getMobile() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3,entity.getMobile());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4,entity.getCategory());
                }
                if (entity.getPhotoUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5,entity.getPhotoUrl());
                }
                if (entity.getDesignation() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6,entity.getDesignation());
                }
                // isOnline becomes 1 or 0; getAllContactsBody sorts on this column descending, so
                // online contacts with 1 come first.
                final int _tmp = entity.isOnline() ? 1 : 0;
                statement.bindLong(7, _tmp);
                // lastSeen is stored as a long at position 8, between the boolean columns.
                statement.bindLong(8, entity.getLastSeen());
                final int _tmp_1 = entity.isRegistered() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                final int _tmp_2 = entity.getHasMobileApp() ? 1 : 0;
                statement.bindLong(10, _tmp_2);
            }
        };
        this.callLogInsertionAdapter = new EntityInsertAdapter<CallLog>() {
            @Override
            public String createQuery() {
                // Ten columns; direction at position 7 is the text that getCallHistoryByDirection,
                // getMissedCallCount and markMissedCallsAsRead compare against, the latter two
                // with the literal 'missed'.
                return "INSERT OR REPLACE INTO `call_logs` (`callUuid`,`remotePeerId`,`remoteName`,`remotePhone`,`remotePurpose`,`callType`,`direction`,`timestamp`,`durationSeconds`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, CallLog entity) {
                if (entity.getCallUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1,entity.getCallUuid());
                }
                if (entity.getRemotePeerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2,entity.getRemotePeerId());
                }
                if (entity.getRemoteName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3,entity.getRemoteName());
                }
                if (entity.getRemotePhone() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4,entity.getRemotePhone());
                }
                if (entity.getRemotePurpose() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5,entity.getRemotePurpose());
                }
                if (entity.getCallType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6,entity.getCallType());
                }
                if (entity.getDirection() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7,entity.getDirection());
                }
                // timestamp orders every call-log list query and bounds getTodayCallCount;
                // durationSeconds is written as a long and read back narrowed to int.
                statement.bindLong(8, entity.getTimestamp());
                statement.bindLong(9, entity.getDurationSeconds());
                // isRead becomes 1 or 0; markMissedCallsAsRead sets it to 1 and getMissedCallCount
                // counts missed rows still at 0.
                final int _tmp = entity.isRead() ? 1 : 0;
                statement.bindLong(10, _tmp);
            }
        };
        this.visitorMessageInsertionAdapter = new EntityInsertAdapter<VisitorMessage>() {
            @Override
            public String createQuery() {
                // Eleven columns; threadPeerId, senderPeerId and receiverPeerId are the three ids
                // the conversation queries match against, and status at position 11 is what
                // updateMessageStatus rewrites.
                return "INSERT OR REPLACE INTO `visitor_messages` (`messageId`,`threadPeerId`,`senderPeerId`,`senderName`,`receiverPeerId`,`content`,`messageType`,`timestamp`,`isIncoming`,`isRead`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, VisitorMessage entity) {
                if (entity.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1,entity.getMessageId());
                }
                if (entity.getThreadPeerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2,entity.getThreadPeerId());
                }
                if (entity.getSenderPeerId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3,entity.getSenderPeerId());
                }
                if (entity.getSenderName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4,entity.getSenderName());
                }
                if (entity.getReceiverPeerId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5,entity.getReceiverPeerId());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6,entity.getContent());
                }
                if (entity.getMessageType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7,entity.getMessageType());
                }
                statement.bindLong(8, entity.getTimestamp());
                // isIncoming and isRead become 1 or 0; getUnreadMessageCount counts rows where
                // isIncoming = 1 and isRead = 0, so an outgoing message never counts as unread.
                final int _tmp = entity.isIncoming() ? 1 : 0;
                statement.bindLong(9, _tmp);
                final int _tmp_1 = entity.isRead() ? 1 : 0;
                statement.bindLong(10, _tmp_1);
                // status is the last bound column and may be null.
                if (entity.getStatus() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11,entity.getStatus());
                }
            }
        };
    }

    /**
     * Runs the scan insert with isReadOnly false and inTransaction true. As with every suspending
     * method here, the Object returned is either the result or the coroutine-suspended marker,
     * following Kotlin's calling convention from Java.
     */
    @Override
    public Object insertScan(final ScanHistory scan, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(this, scan, (byte)2), continuation);
    }

    /**
     * Write transaction around the call_logs insert; a call log whose unique key already exists is
     * replaced.
     */
    @Override
    public Object insertCallLog(final CallLog callLog,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(this, callLog, (byte)7), $completion);
    }

    /**
     * Write transaction around the cached_profiles upsert; the callable gets this instance because
     * the insert body reads an adapter field.
     */
    @Override
    public Object cacheProfile(final CachedProfile profile,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(this, profile, (byte)4), $completion);
    }

    /**
     * Here the callable carries status and messageId instead of this instance, because the update
     * body is static; the order status then messageId matches callUpdateMessageStatus and the
     * SQL's placeholders.
     */
    @Override
    public Object updateMessageStatus(final String messageId, final String status,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(status, messageId, (byte)5), $completion);
    }

    /**
     * Deletes every row of user_account inside a write transaction; with no input, the callable
     * carries only its tag.
     */
    @Override
    public Object clearUserAccount(final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new DaoCallable((byte)8), $completion);
    }

    /**
     * Saves through the user_account adapter in a write transaction; getUserAccount later reads
     * back just one row with LIMIT 1.
     */
    @Override
    public Object saveUserAccount(final UserAccount account,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(this, account, (byte)3), $completion);
    }

    /**
     * Uses the same visitor_messages adapter and OR REPLACE query as insertMessage, so a message
     * whose key exists overwrites the whole stored row, including isRead and status.
     */
    @Override
    public Object insertOrUpdateMessage(final VisitorMessage msg,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new MessageCallable(this, msg, (byte)0), $completion);
    }

    /**
     * Same write path as insertOrUpdateMessage; both replace on a key clash.
     */
    @Override
    public Object insertMessage(final VisitorMessage message,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new MessageCallable(this, message, (byte)1), $completion);
    }

    /**
     * Marks messages read in a write transaction; the SQL is identical to markThreadAsRead, so the
     * two have the same effect for the same id.
     */
    @Override
    public Object markConversationAsRead(final String peerId,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new StringArgCallable(peerId, (byte)11), $completion);
    }

    /**
     * Empties call_logs in one write transaction; afterwards getMissedCallCount and
     * getTodayCallCount return 0.
     */
    @Override
    public Object clearCallHistory(final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new DaoCallable((byte)11), $completion);
    }

    /**
     * Reads run with isReadOnly true and no transaction, as does every one-shot read in this
     * class; the list is built in full before it is returned.
     */
    @Override
    public Object getAllContacts(final Continuation<? super List<Contact>> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)3), $completion);
    }

    /**
     * Write transaction setting isRead on every missed call at once; this class has no per-call
     * variant.
     */
    @Override
    public Object markMissedCallsAsRead(
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new DaoCallable((byte)13), $completion);
    }

    /**
     * The value is matched against sender, receiver and thread ids exactly as
     * markConversationAsRead does, not against threadPeerId alone.
     */
    @Override
    public Object markThreadAsRead(final String threadPeerId,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new StringArgCallable(threadPeerId, (byte)0), $completion);
    }

    /**
     * Read-only count of incoming unread messages; an empty table yields 0, since COUNT(*) always
     * returns one row.
     */
    @Override
    public Object getUnreadMessageCount(
            final Continuation<? super Integer> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)7), $completion);
    }

    /**
     * Read-only; returns at most 100 messages, newest first, across all threads.
     */
    @Override
    public Object getAllMessages(
            final Continuation<? super List<VisitorMessage>> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)6), $completion);
    }

    /**
     * Read-only; yields null when user_account is empty, and when it holds several rows LIMIT 1
     * without ORDER BY returns whichever SQLite reads first.
     */
    @Override
    public Object getUserAccount(final Continuation<? super UserAccount> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)2), $completion);
    }

    /**
     * Read-only; at most 50 scans, newest first.
     */
    @Override
    public Object getRecentScans(final Continuation<? super List<ScanHistory>> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)5), $completion);
    }

    /**
     * Deletes all contacts in a write transaction; getContactName and getContactNameByMobile
     * return null until contacts are inserted again.
     */
    @Override
    public Object clearAllContacts(final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new DaoCallable((byte)14), $completion);
    }

    /**
     * The whole list is inserted inside one write transaction, so an exception on any element
     * rolls back the elements before it; an empty list writes nothing.
     */
    @Override
    public Object insertContacts(final List<Contact> contacts,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(this, contacts, (byte)6), $completion);
    }

    /**
     * Single-contact counterpart of insertContacts, with the same adapter and the same
     * replace-on-clash rule.
     */
    @Override
    public Object insertContact(final Contact contact,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new ArgCallable(this, contact, (byte)1), $completion);
    }

    /**
     * Deletes every visitor message in a write transaction; collected conversation flows then
     * re-emit an empty list, since they watch visitor_messages.
     */
    @Override
    public Object clearMessages(final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new DaoCallable((byte)4), $completion);
    }

    /**
     * Returns a cold Flow that runs the conversation query when collected and again whenever
     * visitor_messages is written; inTransaction is false, so each emission is a plain read.
     */
    @Override
    public Flow getConversation(final String peerId) {
        return FlowUtil.createFlow(db, false, new String[] {"visitor_messages"}, new StringArgCallable(peerId, (byte)7));
    }

    /**
     * limit is carried by the callable as an int and bound as a long; 0 yields an empty list, and
     * in SQLite a negative limit removes the cap.
     */
    @Override
    public Object getRecentCallLogs(final int limit,
            final Continuation<? super List<CallLog>> $completion) {
        return DBUtil.performSuspending(db, true, false, new IntArgCallable((byte)1, limit), $completion);
    }

    /**
     * Read-only; returns contacts with a usable name, leaving out visitor-style names and peer ids
     * caught by the gst_ and call_ patterns, sorted by name.
     */
    @Override
    public Object getUserSavedContacts(
            final Continuation<? super List<Contact>> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)12), $completion);
    }

    /**
     * Read-only; null when visitor_messages is empty.
     */
    @Override
    public Object getLastMessageTimestamp(
            final Continuation<? super Long> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)15), $completion);
    }

    /**
     * Read-only count of missed calls whose isRead is still 0.
     */
    @Override
    public Object getMissedCallCount(
            final Continuation<? super Integer> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)10), $completion);
    }

    /**
     * One-shot form of the conversation query: same SQL as getConversation and
     * getConversationFlow, oldest message first, but no re-query on change.
     */
    @Override
    public Object getChatMessages(final String peerId,
            final Continuation<? super List<VisitorMessage>> $completion) {
        return DBUtil.performSuspending(db, true, false, new StringArgCallable(peerId, (byte)10), $completion);
    }

    /**
     * Read-only; returns the first matching contact's name, or null both when nothing matches and
     * when the match has no name.
     */
    @Override
    public Object getContactName(final String peerId,
            final Continuation<? super String> $completion) {
        return DBUtil.performSuspending(db, true, false, new StringArgCallable(peerId, (byte)5), $completion);
    }

    /**
     * startOfDay is compared against stored timestamps as is, so it must use the same unit and
     * epoch as the timestamps written into call_logs.
     */
    @Override
    public Object getTodayCallCount(final long startOfDay,
            final Continuation<? super Integer> $completion) {
        return DBUtil.performSuspending(db, true, false, new LongArgCallable(startOfDay, (byte)2), $completion);
    }

    /**
     * Exact match on direction; at most 100 rows, newest first.
     */
    @Override
    public Object getCallHistoryByDirection(final String direction,
            final Continuation<? super List<CallLog>> $completion) {
        return DBUtil.performSuspending(db, true, false, new StringArgCallable(direction, (byte)4), $completion);
    }

    /**
     * Substring search on name or peerId; searchContactsBody shows how null input and wildcard
     * characters behave.
     */
    @Override
    public Object searchContacts(final String query,
            final Continuation<? super List<Contact>> $completion) {
        return DBUtil.performSuspending(db, true, false, new StringArgCallable(query, (byte)8), $completion);
    }

    /**
     * Write transaction deleting by exact messageId; an id with no row deletes nothing and does
     * not fail.
     */
    @Override
    public Object deleteMessageByUuid(final String messageId,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new StringArgCallable(messageId, (byte)2), $completion);
    }

    /**
     * Matches the number with or without a single leading plus sign on either side.
     */
    @Override
    public Object getContactNameByMobile(final String mobileNumber,
            final Continuation<? super String> $completion) {
        return DBUtil.performSuspending(db, true, false, new StringArgCallable(mobileNumber, (byte)6), $completion);
    }

    /**
     * Same flow setup as getConversation, watching visitor_messages; both emit the same rows for
     * the same peerId.
     */
    @Override
    public Flow getConversationFlow(final String peerId) {
        return FlowUtil.createFlow(db, false, new String[] {"visitor_messages"}, new StringArgCallable(peerId, (byte)3));
    }

    /**
     * Read-only; at most 100 call logs of any direction, newest first.
     */
    @Override
    public Object getCallHistory(final Continuation<? super List<CallLog>> $completion) {
        return DBUtil.performSuspending(db, true, false, new DaoCallable((byte)9), $completion);
    }

    /**
     * Write transaction; matches the peer id exactly, case-insensitively, and with or without the
     * cally_ prefix, so one call can remove several rows.
     */
    @Override
    public Object deleteContact(final String peerId,
            final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(db, false, true, new StringArgCallable(peerId, (byte)1), $completion);
    }

    /**
     * Read-only; null when no profile is cached under intercomId.
     */
    @Override
    public Object getCachedProfile(final String intercomId,
            final Continuation<? super CachedProfile> $completion) {
        return DBUtil.performSuspending(db, true, false, new StringArgCallable(intercomId, (byte)9), $completion);
    }

    /**
     * Marks every message exchanged with a peer as read, matching the id with or without the "cally_" prefix
     */
    private static Unit markConversationAsReadBody(String peerId, SQLiteConnection _connection) {
        // Seven placeholders, all bound to peerId. A row is marked read if sender, receiver or
        // thread id equals peerId ignoring case, or if sender or receiver differs from it only by
        // a leading cally_. Example: peerId 'abc' marks a message from 'CALLY_ABC'; peerId
        // 'cally_abc' marks one sent to 'abc'.
        final SQLiteStatement _stmt = _connection.prepare("UPDATE visitor_messages SET isRead = 1 WHERE LOWER(senderPeerId) = LOWER(?) OR LOWER(senderPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || senderPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || receiverPeerId) = LOWER(?) OR LOWER(threadPeerId) = LOWER(?)");
        try {
            // Each of the seven positions is bound separately; a null peerId makes every
            // comparison NULL, so no row is updated.
            if (peerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindText(7,peerId);
            }
            // A single step runs the UPDATE; it produces no rows, so the boolean from step is not
            // needed.
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            // Closing in finally releases the statement even when a bind or the step throws; every
            // body below that prepares a statement uses the same try/finally shape.
            _stmt.close();
        }
    }

    private static Unit clearCallHistoryBody(SQLiteConnection _connection) {
        // Unconditional delete of all call logs; there is no WHERE clause.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM call_logs");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static Unit clearAllContactsBody(SQLiteConnection _connection) {
        // Removes every contact row with no filter.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM contacts");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Deletes a contact, matching the peer id with or without the "cally_" prefix
     */
    private static Unit deleteContactBody(String peerId, SQLiteConnection _connection) {
        // The first clause is an exact, case-sensitive match; the other three ignore case, with or
        // without the cally_ prefix on either side. Example: input 'Abc' deletes 'abc' and
        // 'cally_ABC'; input 'cally_abc' also deletes the row 'ABC'.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM contacts WHERE peerId = ? OR LOWER(peerId) = LOWER(?) OR LOWER(peerId) = LOWER('cally_' || ?) OR LOWER('cally_' || peerId) = LOWER(?)");
        try {
            // All four positions take the same id; a null id matches nothing, so no contact is
            // deleted.
            if (peerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4,peerId);
            }
            // One step runs the DELETE; matching no row is not an error.
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static List getAllContactsBody(SQLiteConnection _connection) {
        // Online contacts first, since isOnline 1 sorts above 0 in descending order, then by name
        // within each group.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM contacts ORDER BY isOnline DESC, name ASC");
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the result lacks a column, so a table missing one fails the read instead
            // of misreading values.
            final int _columnIndexOfPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerId");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
            final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
            final int _columnIndexOfPhotoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photoUrl");
            final int _columnIndexOfDesignation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designation");
            final int _columnIndexOfIsOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnline");
            final int _columnIndexOfLastSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeen");
            final int _columnIndexOfIsRegistered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRegistered");
            final int _columnIndexOfHasMobileApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasMobileApp");
            final List<Contact> _result = new ArrayList<Contact>();
            // Each step advances one row; an empty table skips the loop and returns an empty list,
            // never null.
            while (_stmt.step()) {
                final Contact _item;
                final String _tmpPeerId;
                if (_stmt.isNull(_columnIndexOfPeerId)) {
                    _tmpPeerId = null;
                } else {
                    _tmpPeerId = _stmt.getText(_columnIndexOfPeerId);
                }
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpMobile;
                if (_stmt.isNull(_columnIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _stmt.getText(_columnIndexOfMobile);
                }
                final String _tmpCategory;
                if (_stmt.isNull(_columnIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                }
                final String _tmpPhotoUrl;
                if (_stmt.isNull(_columnIndexOfPhotoUrl)) {
                    _tmpPhotoUrl = null;
                } else {
                    _tmpPhotoUrl = _stmt.getText(_columnIndexOfPhotoUrl);
                }
                final String _tmpDesignation;
                if (_stmt.isNull(_columnIndexOfDesignation)) {
                    _tmpDesignation = null;
                } else {
                    _tmpDesignation = _stmt.getText(_columnIndexOfDesignation);
                }
                final boolean _tmpIsOnline;
                final int _tmp;
                // The stored integer is narrowed to int and any nonzero value becomes true.
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsOnline));
                _tmpIsOnline = _tmp != 0;
                final long _tmpLastSeen;
                _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen);
                final boolean _tmpIsRegistered;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRegistered));
                _tmpIsRegistered = _tmp_1 != 0;
                final boolean _tmpHasMobileApp;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasMobileApp));
                _tmpHasMobileApp = _tmp_2 != 0;
                // Constructor arguments follow the contacts column order; searchContactsBody and
                // getUserSavedContactsBody build Contact the same way.
                _item = new Contact(_tmpPeerId,_tmpName,_tmpMobile,_tmpCategory,_tmpPhotoUrl,_tmpDesignation,_tmpIsOnline,_tmpLastSeen,_tmpIsRegistered,_tmpHasMobileApp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Clear only missed calls unread status
     */
    private static Unit markMissedCallsAsReadBody(SQLiteConnection _connection) {
        // Only rows whose direction equals the literal 'missed' are updated; calls in other
        // directions keep their isRead value.
        final SQLiteStatement _stmt = _connection.prepare("UPDATE call_logs SET isRead = 1 WHERE direction = 'missed'");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static List getAllMessagesBody(SQLiteConnection _connection) {
        // Newest 100 messages across all threads; an older message past the 100th is left out even
        // if unread.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM visitor_messages ORDER BY timestamp DESC LIMIT 100");
        try {
            final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
            final int _columnIndexOfThreadPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "threadPeerId");
            final int _columnIndexOfSenderPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderPeerId");
            final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
            final int _columnIndexOfReceiverPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "receiverPeerId");
            final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            final int _columnIndexOfMessageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageType");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfIsIncoming = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIncoming");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final List<VisitorMessage> _result = new ArrayList<VisitorMessage>();
            // One VisitorMessage per row, in the newest-first order set by the query.
            while (_stmt.step()) {
                final VisitorMessage _item;
                final String _tmpMessageId;
                if (_stmt.isNull(_columnIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
                }
                final String _tmpThreadPeerId;
                if (_stmt.isNull(_columnIndexOfThreadPeerId)) {
                    _tmpThreadPeerId = null;
                } else {
                    _tmpThreadPeerId = _stmt.getText(_columnIndexOfThreadPeerId);
                }
                final String _tmpSenderPeerId;
                if (_stmt.isNull(_columnIndexOfSenderPeerId)) {
                    _tmpSenderPeerId = null;
                } else {
                    _tmpSenderPeerId = _stmt.getText(_columnIndexOfSenderPeerId);
                }
                final String _tmpSenderName;
                if (_stmt.isNull(_columnIndexOfSenderName)) {
                    _tmpSenderName = null;
                } else {
                    _tmpSenderName = _stmt.getText(_columnIndexOfSenderName);
                }
                final String _tmpReceiverPeerId;
                if (_stmt.isNull(_columnIndexOfReceiverPeerId)) {
                    _tmpReceiverPeerId = null;
                } else {
                    _tmpReceiverPeerId = _stmt.getText(_columnIndexOfReceiverPeerId);
                }
                final String _tmpContent;
                if (_stmt.isNull(_columnIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _stmt.getText(_columnIndexOfContent);
                }
                final String _tmpMessageType;
                if (_stmt.isNull(_columnIndexOfMessageType)) {
                    _tmpMessageType = null;
                } else {
                    _tmpMessageType = _stmt.getText(_columnIndexOfMessageType);
                }
                // timestamp is read at full width, while isIncoming and isRead are turned back
                // into booleans.
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final boolean _tmpIsIncoming;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsIncoming));
                _tmpIsIncoming = _tmp != 0;
                final boolean _tmpIsRead;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp_1 != 0;
                final String _tmpStatus;
                if (_stmt.isNull(_columnIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                }
                // Constructor arguments in table column order; getChatMessagesBody,
                // getConversationBody and getConversationFlowBody build messages the same way.
                _item = new VisitorMessage(_tmpMessageId,_tmpThreadPeerId,_tmpSenderPeerId,_tmpSenderName,_tmpReceiverPeerId,_tmpContent,_tmpMessageType,_tmpTimestamp,_tmpIsIncoming,_tmpIsRead,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List getCallHistoryBody(SQLiteConnection _connection) {
        // At most 100 call logs, newest first; getRecentCallLogsBody is the variant with a
        // caller-chosen limit.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM call_logs ORDER BY timestamp DESC LIMIT 100");
        try {
            final int _columnIndexOfCallUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callUuid");
            final int _columnIndexOfRemotePeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePeerId");
            final int _columnIndexOfRemoteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteName");
            final int _columnIndexOfRemotePhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePhone");
            final int _columnIndexOfRemotePurpose = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePurpose");
            final int _columnIndexOfCallType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callType");
            final int _columnIndexOfDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "direction");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfDurationSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationSeconds");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final List<CallLog> _result = new ArrayList<CallLog>();
            while (_stmt.step()) {
                final CallLog _item;
                final String _tmpCallUuid;
                if (_stmt.isNull(_columnIndexOfCallUuid)) {
                    _tmpCallUuid = null;
                } else {
                    _tmpCallUuid = _stmt.getText(_columnIndexOfCallUuid);
                }
                final String _tmpRemotePeerId;
                if (_stmt.isNull(_columnIndexOfRemotePeerId)) {
                    _tmpRemotePeerId = null;
                } else {
                    _tmpRemotePeerId = _stmt.getText(_columnIndexOfRemotePeerId);
                }
                final String _tmpRemoteName;
                if (_stmt.isNull(_columnIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _stmt.getText(_columnIndexOfRemoteName);
                }
                final String _tmpRemotePhone;
                if (_stmt.isNull(_columnIndexOfRemotePhone)) {
                    _tmpRemotePhone = null;
                } else {
                    _tmpRemotePhone = _stmt.getText(_columnIndexOfRemotePhone);
                }
                final String _tmpRemotePurpose;
                if (_stmt.isNull(_columnIndexOfRemotePurpose)) {
                    _tmpRemotePurpose = null;
                } else {
                    _tmpRemotePurpose = _stmt.getText(_columnIndexOfRemotePurpose);
                }
                final String _tmpCallType;
                if (_stmt.isNull(_columnIndexOfCallType)) {
                    _tmpCallType = null;
                } else {
                    _tmpCallType = _stmt.getText(_columnIndexOfCallType);
                }
                final String _tmpDirection;
                if (_stmt.isNull(_columnIndexOfDirection)) {
                    _tmpDirection = null;
                } else {
                    _tmpDirection = _stmt.getText(_columnIndexOfDirection);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final int _tmpDurationSeconds;
                // durationSeconds is narrowed from long to int; a stored value above
                // Integer.MAX_VALUE would wrap to a negative number.
                _tmpDurationSeconds = (int) (_stmt.getLong(_columnIndexOfDurationSeconds));
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp != 0;
                // Constructor arguments follow the call_logs column order used by the insert
                // adapter.
                _item = new CallLog(_tmpCallUuid,_tmpRemotePeerId,_tmpRemoteName,_tmpRemotePhone,_tmpRemotePurpose,_tmpCallType,_tmpDirection,_tmpTimestamp,_tmpDurationSeconds,_tmpIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Unit clearUserAccountBody(SQLiteConnection _connection) {
        // Deletes every stored account, not a single one.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM user_account");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static UserAccount getUserAccountBody(SQLiteConnection _connection) {
        // Takes the first row SQLite returns; with no ORDER BY, which row comes first is not fixed
        // when several exist.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM user_account LIMIT 1");
        try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfServerUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverUserId");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
            final int _columnIndexOfPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerId");
            final int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
            final int _columnIndexOfPlan = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "plan");
            final int _columnIndexOfPlanName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planName");
            final int _columnIndexOfBaseQuota = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseQuota");
            final int _columnIndexOfUsedQuota = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usedQuota");
            final int _columnIndexOfWalletMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "walletMinutes");
            final int _columnIndexOfIsVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVerified");
            final int _columnIndexOfNeedsPasswordSetup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needsPasswordSetup");
            final int _columnIndexOfLastSync = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSync");
            final int _columnIndexOfFeatures = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "features");
            final UserAccount _result;
            // One step only: true means an account row exists, false leaves the result null.
            if (_stmt.step()) {
                final int _tmpId;
                // id and serverUserId are narrowed from long to int, mirroring the bindLong calls
                // in the user_account adapter.
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                final int _tmpServerUserId;
                _tmpServerUserId = (int) (_stmt.getLong(_columnIndexOfServerUserId));
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpEmail;
                if (_stmt.isNull(_columnIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail);
                }
                final String _tmpPeerId;
                if (_stmt.isNull(_columnIndexOfPeerId)) {
                    _tmpPeerId = null;
                } else {
                    _tmpPeerId = _stmt.getText(_columnIndexOfPeerId);
                }
                final String _tmpToken;
                if (_stmt.isNull(_columnIndexOfToken)) {
                    _tmpToken = null;
                } else {
                    _tmpToken = _stmt.getText(_columnIndexOfToken);
                }
                final String _tmpPlan;
                if (_stmt.isNull(_columnIndexOfPlan)) {
                    _tmpPlan = null;
                } else {
                    _tmpPlan = _stmt.getText(_columnIndexOfPlan);
                }
                final String _tmpPlanName;
                if (_stmt.isNull(_columnIndexOfPlanName)) {
                    _tmpPlanName = null;
                } else {
                    _tmpPlanName = _stmt.getText(_columnIndexOfPlanName);
                }
                final int _tmpBaseQuota;
                _tmpBaseQuota = (int) (_stmt.getLong(_columnIndexOfBaseQuota));
                final int _tmpUsedQuota;
                _tmpUsedQuota = (int) (_stmt.getLong(_columnIndexOfUsedQuota));
                final int _tmpWalletMinutes;
                _tmpWalletMinutes = (int) (_stmt.getLong(_columnIndexOfWalletMinutes));
                final boolean _tmpIsVerified;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsVerified));
                _tmpIsVerified = _tmp != 0;
                final boolean _tmpNeedsPasswordSetup;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNeedsPasswordSetup));
                _tmpNeedsPasswordSetup = _tmp_1 != 0;
                final long _tmpLastSync;
                _tmpLastSync = _stmt.getLong(_columnIndexOfLastSync);
                final String _tmpFeatures;
                if (_stmt.isNull(_columnIndexOfFeatures)) {
                    _tmpFeatures = null;
                } else {
                    _tmpFeatures = _stmt.getText(_columnIndexOfFeatures);
                }
                // Fifteen constructor arguments in column order, matching the adapter's bind
                // positions.
                _result = new UserAccount(_tmpId,_tmpServerUserId,_tmpName,_tmpEmail,_tmpPeerId,_tmpToken,_tmpPlan,_tmpPlanName,_tmpBaseQuota,_tmpUsedQuota,_tmpWalletMinutes,_tmpIsVerified,_tmpNeedsPasswordSetup,_tmpLastSync,_tmpFeatures);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static CachedProfile getCachedProfileBody(String intercomId, SQLiteConnection _connection) {
        // Exact match on intercomId, first row only.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM cached_profiles WHERE intercomId = ? LIMIT 1");
        try {
            // A null intercomId binds NULL, and intercomId = NULL is never true, so the result is
            // null.
            if (intercomId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,intercomId);
            }
            final int _columnIndexOfIntercomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intercomId");
            final int _columnIndexOfResidentName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "residentName");
            final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdated");
            final CachedProfile _result;
            // No row means nothing is cached and the method returns null.
            if (_stmt.step()) {
                final String _tmpIntercomId;
                if (_stmt.isNull(_columnIndexOfIntercomId)) {
                    _tmpIntercomId = null;
                } else {
                    _tmpIntercomId = _stmt.getText(_columnIndexOfIntercomId);
                }
                final String _tmpResidentName;
                if (_stmt.isNull(_columnIndexOfResidentName)) {
                    _tmpResidentName = null;
                } else {
                    _tmpResidentName = _stmt.getText(_columnIndexOfResidentName);
                }
                final long _tmpLastUpdated;
                _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated);
                _result = new CachedProfile(_tmpIntercomId,_tmpResidentName,_tmpLastUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private Unit insertContactBody(Contact contact, SQLiteConnection _connection) {
        // Instance method because it uses the contacts adapter, which prepares its query, binds
        // the contact and runs it on this connection.
        contactInsertionAdapter.insert(_connection, contact);
        return Unit.INSTANCE;
    }

    /**
     * Deletes a single message by its id
     */
    private static Unit deleteMessageByUuidBody(String messageId, SQLiteConnection _connection) {
        // Deletes by exact messageId; with a null id nothing matches.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM visitor_messages WHERE messageId = ?");
        try {
            if (messageId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,messageId);
            }
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private Unit insertContactsBody(List contacts, SQLiteConnection _connection) {
        // The list overload of the adapter inserts each element in turn on the same connection,
        // inside the transaction opened by insertContacts.
        contactInsertionAdapter.insert(_connection, contacts);
        return Unit.INSTANCE;
    }

    private Unit insertScanBody(ScanHistory scan, SQLiteConnection _connection) {
        // Goes through the OR ABORT scan adapter, so a key clash throws here and the enclosing
        // write transaction is rolled back.
        scanHistoryInsertionAdapter.insert(_connection, scan);
        return Unit.INSTANCE;
    }

    private Unit insertCallLogBody(CallLog callLog, SQLiteConnection _connection) {
        // Uses the call_logs adapter and returns Unit once the row is written.
        callLogInsertionAdapter.insert(_connection, callLog);
        return Unit.INSTANCE;
    }

    private static List searchContactsBody(String query, SQLiteConnection _connection) {
        // Both placeholders take the same query, wrapped in % wildcards. Example: 'ann' matches
        // the name 'Joanna', and since SQLite's LIKE ignores ASCII case by default, also 'ANN'. A
        // % or _ in the query acts as a wildcard itself, an empty query matches every row with a
        // non-null name or peerId, and with no ORDER BY the rows come in no fixed order.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM contacts WHERE name LIKE '%' || ? || '%' OR peerId LIKE '%' || ? || '%'");
        try {
            // A null query makes both LIKE patterns NULL, so no contact is returned.
            if (query == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,query);
            }
            if (query == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,query);
            }
            final int _columnIndexOfPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerId");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
            final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
            final int _columnIndexOfPhotoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photoUrl");
            final int _columnIndexOfDesignation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designation");
            final int _columnIndexOfIsOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnline");
            final int _columnIndexOfLastSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeen");
            final int _columnIndexOfIsRegistered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRegistered");
            final int _columnIndexOfHasMobileApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasMobileApp");
            final List<Contact> _result = new ArrayList<Contact>();
            while (_stmt.step()) {
                final Contact _item;
                final String _tmpPeerId;
                if (_stmt.isNull(_columnIndexOfPeerId)) {
                    _tmpPeerId = null;
                } else {
                    _tmpPeerId = _stmt.getText(_columnIndexOfPeerId);
                }
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpMobile;
                if (_stmt.isNull(_columnIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _stmt.getText(_columnIndexOfMobile);
                }
                final String _tmpCategory;
                if (_stmt.isNull(_columnIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                }
                final String _tmpPhotoUrl;
                if (_stmt.isNull(_columnIndexOfPhotoUrl)) {
                    _tmpPhotoUrl = null;
                } else {
                    _tmpPhotoUrl = _stmt.getText(_columnIndexOfPhotoUrl);
                }
                final String _tmpDesignation;
                if (_stmt.isNull(_columnIndexOfDesignation)) {
                    _tmpDesignation = null;
                } else {
                    _tmpDesignation = _stmt.getText(_columnIndexOfDesignation);
                }
                final boolean _tmpIsOnline;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsOnline));
                _tmpIsOnline = _tmp != 0;
                final long _tmpLastSeen;
                _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen);
                final boolean _tmpIsRegistered;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRegistered));
                _tmpIsRegistered = _tmp_1 != 0;
                final boolean _tmpHasMobileApp;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasMobileApp));
                _tmpHasMobileApp = _tmp_2 != 0;
                // Same Contact mapping as getAllContactsBody.
                _item = new Contact(_tmpPeerId,_tmpName,_tmpMobile,_tmpCategory,_tmpPhotoUrl,_tmpDesignation,_tmpIsOnline,_tmpLastSeen,_tmpIsRegistered,_tmpHasMobileApp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private Unit insertOrUpdateMessageBody(VisitorMessage msg, SQLiteConnection _connection) {
        // Writes through the shared message adapter; an existing row with the same key is
        // replaced.
        visitorMessageInsertionAdapter.insert(_connection, msg);
        return Unit.INSTANCE;
    }

    private static List getUserSavedContactsBody(SQLiteConnection _connection) {
        // A contact is kept only if its name is non-null, non-empty, not 'Visitor' and does not
        // start with 'visitor' in any case, and its lowered peerId does not match 'gst_%' or
        // 'call_%'. In LIKE, _ matches any single character, so 'gstx1' is excluded and so is
        // 'cally_abc', whose 'y' fills that position; a null peerId makes the test NULL and drops
        // the row.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM contacts WHERE name IS NOT NULL AND name != '' AND name != 'Visitor' AND LOWER(name) NOT LIKE 'visitor%' AND LOWER(peerId) NOT LIKE 'gst_%' AND LOWER(peerId) NOT LIKE 'call_%' ORDER BY name ASC");
        try {
            final int _columnIndexOfPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerId");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
            final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
            final int _columnIndexOfPhotoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photoUrl");
            final int _columnIndexOfDesignation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designation");
            final int _columnIndexOfIsOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnline");
            final int _columnIndexOfLastSeen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeen");
            final int _columnIndexOfIsRegistered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRegistered");
            final int _columnIndexOfHasMobileApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasMobileApp");
            final List<Contact> _result = new ArrayList<Contact>();
            // Rows arrive sorted by name only; online status plays no part here, unlike
            // getAllContactsBody.
            while (_stmt.step()) {
                final Contact _item;
                final String _tmpPeerId;
                if (_stmt.isNull(_columnIndexOfPeerId)) {
                    _tmpPeerId = null;
                } else {
                    _tmpPeerId = _stmt.getText(_columnIndexOfPeerId);
                }
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpMobile;
                if (_stmt.isNull(_columnIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _stmt.getText(_columnIndexOfMobile);
                }
                final String _tmpCategory;
                if (_stmt.isNull(_columnIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                }
                final String _tmpPhotoUrl;
                if (_stmt.isNull(_columnIndexOfPhotoUrl)) {
                    _tmpPhotoUrl = null;
                } else {
                    _tmpPhotoUrl = _stmt.getText(_columnIndexOfPhotoUrl);
                }
                final String _tmpDesignation;
                if (_stmt.isNull(_columnIndexOfDesignation)) {
                    _tmpDesignation = null;
                } else {
                    _tmpDesignation = _stmt.getText(_columnIndexOfDesignation);
                }
                final boolean _tmpIsOnline;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsOnline));
                _tmpIsOnline = _tmp != 0;
                final long _tmpLastSeen;
                _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen);
                final boolean _tmpIsRegistered;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRegistered));
                _tmpIsRegistered = _tmp_1 != 0;
                final boolean _tmpHasMobileApp;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasMobileApp));
                _tmpHasMobileApp = _tmp_2 != 0;
                _item = new Contact(_tmpPeerId,_tmpName,_tmpMobile,_tmpCategory,_tmpPhotoUrl,_tmpDesignation,_tmpIsOnline,_tmpLastSeen,_tmpIsRegistered,_tmpHasMobileApp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Unit clearMessagesBody(SQLiteConnection _connection) {
        // Deletes every visitor message with no filter.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM visitor_messages");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static Unit markThreadAsReadBody(String threadPeerId, SQLiteConnection _connection) {
        // Same seven-placeholder match as markConversationAsReadBody, each position bound to
        // threadPeerId; a null id updates nothing.
        final SQLiteStatement _stmt = _connection.prepare("UPDATE visitor_messages SET isRead = 1 WHERE LOWER(senderPeerId) = LOWER(?) OR LOWER(senderPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || senderPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || receiverPeerId) = LOWER(?) OR LOWER(threadPeerId) = LOWER(?)");
        try {
            if (threadPeerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,threadPeerId);
            }
            if (threadPeerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,threadPeerId);
            }
            if (threadPeerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,threadPeerId);
            }
            if (threadPeerId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4,threadPeerId);
            }
            if (threadPeerId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5,threadPeerId);
            }
            if (threadPeerId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6,threadPeerId);
            }
            if (threadPeerId == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindText(7,threadPeerId);
            }
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private Unit cacheProfileBody(CachedProfile profile, SQLiteConnection _connection) {
        // Upserts through the cached_profiles adapter.
        cachedProfileInsertionAdapter.insert(_connection, profile);
        return Unit.INSTANCE;
    }

    private static Integer getTodayCallCountBody(long startOfDay, SQLiteConnection _connection) {
        // Counts call logs at or after startOfDay in any direction; there is no upper bound, so a
        // row dated after today also counts.
        final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM call_logs WHERE timestamp >= ?");
        try {
            // Bound as a long with no null case, since startOfDay is a primitive parameter.
            _stmt.bindLong(1, startOfDay);
            final Integer _result;
            if (_stmt.step()) {
                final Integer _tmp;
                // COUNT(*) always yields one non-null row, so an empty table gives 0; the null
                // branches belong to the general single-column read shape.
                if (_stmt.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(0));
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static String getContactNameBody(String peerId, SQLiteConnection _connection) {
        // Three placeholders, all the peerId: a case-insensitive match, the stored id equal to
        // cally_ plus the input, or the input equal to cally_ plus the stored id. Example: 'abc'
        // finds 'CALLY_abc'; 'cally_abc' finds 'abc'. With several matches, LIMIT 1 returns
        // whichever SQLite reaches first.
        final SQLiteStatement _stmt = _connection.prepare("SELECT name FROM contacts WHERE LOWER(peerId) = LOWER(?) OR LOWER(peerId) = LOWER('cally_' || ?) OR LOWER('cally_' || peerId) = LOWER(?) LIMIT 1");
        try {
            if (peerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,peerId);
            }
            final String _result;
            // No row gives null, and a matching contact with a NULL name also gives null, so the
            // two cases look the same to callers.
            if (_stmt.step()) {
                final String _tmp;
                if (_stmt.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.getText(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List getChatMessagesBody(String peerId, SQLiteConnection _connection) {
        // Messages where the peer is sender, receiver or thread, using the same seven-way match as
        // the mark-as-read updates, oldest first so the list reads in chat order; unlike
        // getAllMessagesBody there is no row cap.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM visitor_messages WHERE (LOWER(senderPeerId) = LOWER(?) OR LOWER(senderPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || senderPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || receiverPeerId) = LOWER(?) OR LOWER(threadPeerId) = LOWER(?)) ORDER BY timestamp ASC");
        try {
            if (peerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindText(7,peerId);
            }
            final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
            final int _columnIndexOfThreadPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "threadPeerId");
            final int _columnIndexOfSenderPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderPeerId");
            final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
            final int _columnIndexOfReceiverPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "receiverPeerId");
            final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            final int _columnIndexOfMessageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageType");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfIsIncoming = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIncoming");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final List<VisitorMessage> _result = new ArrayList<VisitorMessage>();
            while (_stmt.step()) {
                final VisitorMessage _item;
                final String _tmpMessageId;
                if (_stmt.isNull(_columnIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
                }
                final String _tmpThreadPeerId;
                if (_stmt.isNull(_columnIndexOfThreadPeerId)) {
                    _tmpThreadPeerId = null;
                } else {
                    _tmpThreadPeerId = _stmt.getText(_columnIndexOfThreadPeerId);
                }
                final String _tmpSenderPeerId;
                if (_stmt.isNull(_columnIndexOfSenderPeerId)) {
                    _tmpSenderPeerId = null;
                } else {
                    _tmpSenderPeerId = _stmt.getText(_columnIndexOfSenderPeerId);
                }
                final String _tmpSenderName;
                if (_stmt.isNull(_columnIndexOfSenderName)) {
                    _tmpSenderName = null;
                } else {
                    _tmpSenderName = _stmt.getText(_columnIndexOfSenderName);
                }
                final String _tmpReceiverPeerId;
                if (_stmt.isNull(_columnIndexOfReceiverPeerId)) {
                    _tmpReceiverPeerId = null;
                } else {
                    _tmpReceiverPeerId = _stmt.getText(_columnIndexOfReceiverPeerId);
                }
                final String _tmpContent;
                if (_stmt.isNull(_columnIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _stmt.getText(_columnIndexOfContent);
                }
                final String _tmpMessageType;
                if (_stmt.isNull(_columnIndexOfMessageType)) {
                    _tmpMessageType = null;
                } else {
                    _tmpMessageType = _stmt.getText(_columnIndexOfMessageType);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final boolean _tmpIsIncoming;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsIncoming));
                _tmpIsIncoming = _tmp != 0;
                final boolean _tmpIsRead;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp_1 != 0;
                final String _tmpStatus;
                if (_stmt.isNull(_columnIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                }
                _item = new VisitorMessage(_tmpMessageId,_tmpThreadPeerId,_tmpSenderPeerId,_tmpSenderName,_tmpReceiverPeerId,_tmpContent,_tmpMessageType,_tmpTimestamp,_tmpIsIncoming,_tmpIsRead,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List getCallHistoryByDirectionBody(String direction, SQLiteConnection _connection) {
        // Exact match on direction; a null direction returns an empty list, since direction = NULL
        // is never true.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM call_logs WHERE direction = ? ORDER BY timestamp DESC LIMIT 100");
        try {
            if (direction == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,direction);
            }
            final int _columnIndexOfCallUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callUuid");
            final int _columnIndexOfRemotePeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePeerId");
            final int _columnIndexOfRemoteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteName");
            final int _columnIndexOfRemotePhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePhone");
            final int _columnIndexOfRemotePurpose = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePurpose");
            final int _columnIndexOfCallType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callType");
            final int _columnIndexOfDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "direction");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfDurationSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationSeconds");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final List<CallLog> _result = new ArrayList<CallLog>();
            while (_stmt.step()) {
                final CallLog _item;
                final String _tmpCallUuid;
                if (_stmt.isNull(_columnIndexOfCallUuid)) {
                    _tmpCallUuid = null;
                } else {
                    _tmpCallUuid = _stmt.getText(_columnIndexOfCallUuid);
                }
                final String _tmpRemotePeerId;
                if (_stmt.isNull(_columnIndexOfRemotePeerId)) {
                    _tmpRemotePeerId = null;
                } else {
                    _tmpRemotePeerId = _stmt.getText(_columnIndexOfRemotePeerId);
                }
                final String _tmpRemoteName;
                if (_stmt.isNull(_columnIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _stmt.getText(_columnIndexOfRemoteName);
                }
                final String _tmpRemotePhone;
                if (_stmt.isNull(_columnIndexOfRemotePhone)) {
                    _tmpRemotePhone = null;
                } else {
                    _tmpRemotePhone = _stmt.getText(_columnIndexOfRemotePhone);
                }
                final String _tmpRemotePurpose;
                if (_stmt.isNull(_columnIndexOfRemotePurpose)) {
                    _tmpRemotePurpose = null;
                } else {
                    _tmpRemotePurpose = _stmt.getText(_columnIndexOfRemotePurpose);
                }
                final String _tmpCallType;
                if (_stmt.isNull(_columnIndexOfCallType)) {
                    _tmpCallType = null;
                } else {
                    _tmpCallType = _stmt.getText(_columnIndexOfCallType);
                }
                final String _tmpDirection;
                if (_stmt.isNull(_columnIndexOfDirection)) {
                    _tmpDirection = null;
                } else {
                    _tmpDirection = _stmt.getText(_columnIndexOfDirection);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final int _tmpDurationSeconds;
                // Same long-to-int narrowing of durationSeconds as in getCallHistoryBody.
                _tmpDurationSeconds = (int) (_stmt.getLong(_columnIndexOfDurationSeconds));
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp != 0;
                _item = new CallLog(_tmpCallUuid,_tmpRemotePeerId,_tmpRemoteName,_tmpRemotePhone,_tmpRemotePurpose,_tmpCallType,_tmpDirection,_tmpTimestamp,_tmpDurationSeconds,_tmpIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Integer getUnreadMessageCountBody(SQLiteConnection _connection) {
        // Counts only incoming messages that are unread; outgoing rows never count whatever their
        // isRead value.
        final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM visitor_messages WHERE isIncoming = 1 AND isRead = 0");
        try {
            final Integer _result;
            if (_stmt.step()) {
                final Integer _tmp;
                if (_stmt.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(0));
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private Unit saveUserAccountBody(UserAccount account, SQLiteConnection _connection) {
        // Writes through the user_account adapter and returns Unit once the row is inserted or
        // replaced.
        userAccountInsertionAdapter.insert(_connection, account);
        return Unit.INSTANCE;
    }

    private Unit insertMessageBody(VisitorMessage message, SQLiteConnection _connection) {
        // Same call as insertOrUpdateMessageBody; both use one adapter and one query.
        visitorMessageInsertionAdapter.insert(_connection, message);
        return Unit.INSTANCE;
    }

    private static List getRecentScansBody(SQLiteConnection _connection) {
        // At most 50 scans, newest first; older scans stay in the table but are not returned.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM scan_history ORDER BY timestamp DESC LIMIT 50");
        try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfIntercomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intercomId");
            final int _columnIndexOfGateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gateName");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final List<ScanHistory> _result = new ArrayList<ScanHistory>();
            while (_stmt.step()) {
                final ScanHistory _item;
                final int _tmpId;
                // id is narrowed from long to int before building ScanHistory.
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                final String _tmpIntercomId;
                if (_stmt.isNull(_columnIndexOfIntercomId)) {
                    _tmpIntercomId = null;
                } else {
                    _tmpIntercomId = _stmt.getText(_columnIndexOfIntercomId);
                }
                final String _tmpGateName;
                if (_stmt.isNull(_columnIndexOfGateName)) {
                    _tmpGateName = null;
                } else {
                    _tmpGateName = _stmt.getText(_columnIndexOfGateName);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final String _tmpStatus;
                if (_stmt.isNull(_columnIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                }
                _item = new ScanHistory(_tmpId,_tmpIntercomId,_tmpGateName,_tmpTimestamp,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List getConversationBody(String peerId, SQLiteConnection _connection) {
        // Body behind the getConversation flow; same SQL and row mapping as getChatMessagesBody
        // and getConversationFlowBody, re-run each time visitor_messages changes.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM visitor_messages WHERE (LOWER(senderPeerId) = LOWER(?) OR LOWER(senderPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || senderPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || receiverPeerId) = LOWER(?) OR LOWER(threadPeerId) = LOWER(?)) ORDER BY timestamp ASC");
        try {
            if (peerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindText(7,peerId);
            }
            final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
            final int _columnIndexOfThreadPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "threadPeerId");
            final int _columnIndexOfSenderPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderPeerId");
            final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
            final int _columnIndexOfReceiverPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "receiverPeerId");
            final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            final int _columnIndexOfMessageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageType");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfIsIncoming = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIncoming");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final List<VisitorMessage> _result = new ArrayList<VisitorMessage>();
            while (_stmt.step()) {
                final VisitorMessage _item;
                final String _tmpMessageId;
                if (_stmt.isNull(_columnIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
                }
                final String _tmpThreadPeerId;
                if (_stmt.isNull(_columnIndexOfThreadPeerId)) {
                    _tmpThreadPeerId = null;
                } else {
                    _tmpThreadPeerId = _stmt.getText(_columnIndexOfThreadPeerId);
                }
                final String _tmpSenderPeerId;
                if (_stmt.isNull(_columnIndexOfSenderPeerId)) {
                    _tmpSenderPeerId = null;
                } else {
                    _tmpSenderPeerId = _stmt.getText(_columnIndexOfSenderPeerId);
                }
                final String _tmpSenderName;
                if (_stmt.isNull(_columnIndexOfSenderName)) {
                    _tmpSenderName = null;
                } else {
                    _tmpSenderName = _stmt.getText(_columnIndexOfSenderName);
                }
                final String _tmpReceiverPeerId;
                if (_stmt.isNull(_columnIndexOfReceiverPeerId)) {
                    _tmpReceiverPeerId = null;
                } else {
                    _tmpReceiverPeerId = _stmt.getText(_columnIndexOfReceiverPeerId);
                }
                final String _tmpContent;
                if (_stmt.isNull(_columnIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _stmt.getText(_columnIndexOfContent);
                }
                final String _tmpMessageType;
                if (_stmt.isNull(_columnIndexOfMessageType)) {
                    _tmpMessageType = null;
                } else {
                    _tmpMessageType = _stmt.getText(_columnIndexOfMessageType);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final boolean _tmpIsIncoming;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsIncoming));
                _tmpIsIncoming = _tmp != 0;
                final boolean _tmpIsRead;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp_1 != 0;
                final String _tmpStatus;
                if (_stmt.isNull(_columnIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                }
                _item = new VisitorMessage(_tmpMessageId,_tmpThreadPeerId,_tmpSenderPeerId,_tmpSenderName,_tmpReceiverPeerId,_tmpContent,_tmpMessageType,_tmpTimestamp,_tmpIsIncoming,_tmpIsRead,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Unit updateMessageStatusBody(String status, String messageId,
            SQLiteConnection _connection) {
        // Sets status on the message with this exact id; a null status clears the column, and a
        // null or unknown id changes nothing.
        final SQLiteStatement _stmt = _connection.prepare("UPDATE visitor_messages SET status = ? WHERE messageId = ?");
        try {
            if (status == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,status);
            }
            if (messageId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,messageId);
            }
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static String getContactNameByMobileBody(String mobileNumber, SQLiteConnection _connection) {
        // Three comparisons on the same number: stored equals input, stored equals '+' plus input,
        // or '+' plus stored equals input. Example: input '12345' finds stored '+12345', and input
        // '+12345' finds stored '12345'. Only one leading plus is bridged; spaces or dashes must
        // match exactly.
        final SQLiteStatement _stmt = _connection.prepare("SELECT name FROM contacts WHERE mobile = ? OR mobile = '+' || ? OR '+' || mobile = ? LIMIT 1");
        try {
            if (mobileNumber == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,mobileNumber);
            }
            if (mobileNumber == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,mobileNumber);
            }
            if (mobileNumber == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,mobileNumber);
            }
            final String _result;
            if (_stmt.step()) {
                final String _tmp;
                if (_stmt.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.getText(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Integer getMissedCallCountBody(SQLiteConnection _connection) {
        // Counts missed calls still unread; after markMissedCallsAsRead this is 0 until a new
        // unread missed call is stored.
        final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM call_logs WHERE direction = 'missed' AND isRead = 0");
        try {
            final Integer _result;
            if (_stmt.step()) {
                final Integer _tmp;
                if (_stmt.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(0));
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List getConversationFlowBody(String peerId, SQLiteConnection _connection) {
        // Body behind getConversationFlow; its SQL and mapping equal getConversationBody, so the
        // two flows emit equal lists for the same peerId.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM visitor_messages WHERE (LOWER(senderPeerId) = LOWER(?) OR LOWER(senderPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || senderPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER(?) OR LOWER(receiverPeerId) = LOWER('cally_' || ?) OR LOWER('cally_' || receiverPeerId) = LOWER(?) OR LOWER(threadPeerId) = LOWER(?)) ORDER BY timestamp ASC");
        try {
            if (peerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6,peerId);
            }
            if (peerId == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindText(7,peerId);
            }
            final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
            final int _columnIndexOfThreadPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "threadPeerId");
            final int _columnIndexOfSenderPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderPeerId");
            final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
            final int _columnIndexOfReceiverPeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "receiverPeerId");
            final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            final int _columnIndexOfMessageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageType");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfIsIncoming = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isIncoming");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final List<VisitorMessage> _result = new ArrayList<VisitorMessage>();
            while (_stmt.step()) {
                final VisitorMessage _item;
                final String _tmpMessageId;
                if (_stmt.isNull(_columnIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
                }
                final String _tmpThreadPeerId;
                if (_stmt.isNull(_columnIndexOfThreadPeerId)) {
                    _tmpThreadPeerId = null;
                } else {
                    _tmpThreadPeerId = _stmt.getText(_columnIndexOfThreadPeerId);
                }
                final String _tmpSenderPeerId;
                if (_stmt.isNull(_columnIndexOfSenderPeerId)) {
                    _tmpSenderPeerId = null;
                } else {
                    _tmpSenderPeerId = _stmt.getText(_columnIndexOfSenderPeerId);
                }
                final String _tmpSenderName;
                if (_stmt.isNull(_columnIndexOfSenderName)) {
                    _tmpSenderName = null;
                } else {
                    _tmpSenderName = _stmt.getText(_columnIndexOfSenderName);
                }
                final String _tmpReceiverPeerId;
                if (_stmt.isNull(_columnIndexOfReceiverPeerId)) {
                    _tmpReceiverPeerId = null;
                } else {
                    _tmpReceiverPeerId = _stmt.getText(_columnIndexOfReceiverPeerId);
                }
                final String _tmpContent;
                if (_stmt.isNull(_columnIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _stmt.getText(_columnIndexOfContent);
                }
                final String _tmpMessageType;
                if (_stmt.isNull(_columnIndexOfMessageType)) {
                    _tmpMessageType = null;
                } else {
                    _tmpMessageType = _stmt.getText(_columnIndexOfMessageType);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final boolean _tmpIsIncoming;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsIncoming));
                _tmpIsIncoming = _tmp != 0;
                final boolean _tmpIsRead;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp_1 != 0;
                final String _tmpStatus;
                if (_stmt.isNull(_columnIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                }
                _item = new VisitorMessage(_tmpMessageId,_tmpThreadPeerId,_tmpSenderPeerId,_tmpSenderName,_tmpReceiverPeerId,_tmpContent,_tmpMessageType,_tmpTimestamp,_tmpIsIncoming,_tmpIsRead,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Long getLastMessageTimestampBody(SQLiteConnection _connection) {
        // MAX over an empty table still returns one row whose value is NULL, which becomes a null
        // Long here.
        final SQLiteStatement _stmt = _connection.prepare("SELECT MAX(timestamp) FROM visitor_messages");
        try {
            final Long _result;
            if (_stmt.step()) {
                final Long _tmp;
                if (_stmt.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.getLong(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List getRecentCallLogsBody(int limit, SQLiteConnection _connection) {
        // LIMIT takes a bound value, so the row cap is chosen per call; rows come newest first.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM call_logs ORDER BY timestamp DESC LIMIT ?");
        try {
            int _argIndex = 1;
            // The only placeholder is position 1; limit widens from int to long when bound.
            _stmt.bindLong(_argIndex, limit);
            final int _columnIndexOfCallUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callUuid");
            final int _columnIndexOfRemotePeerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePeerId");
            final int _columnIndexOfRemoteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteName");
            final int _columnIndexOfRemotePhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePhone");
            final int _columnIndexOfRemotePurpose = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePurpose");
            final int _columnIndexOfCallType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "callType");
            final int _columnIndexOfDirection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "direction");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final int _columnIndexOfDurationSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationSeconds");
            final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
            final List<CallLog> _result = new ArrayList<CallLog>();
            while (_stmt.step()) {
                final CallLog _item;
                final String _tmpCallUuid;
                if (_stmt.isNull(_columnIndexOfCallUuid)) {
                    _tmpCallUuid = null;
                } else {
                    _tmpCallUuid = _stmt.getText(_columnIndexOfCallUuid);
                }
                final String _tmpRemotePeerId;
                if (_stmt.isNull(_columnIndexOfRemotePeerId)) {
                    _tmpRemotePeerId = null;
                } else {
                    _tmpRemotePeerId = _stmt.getText(_columnIndexOfRemotePeerId);
                }
                final String _tmpRemoteName;
                if (_stmt.isNull(_columnIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _stmt.getText(_columnIndexOfRemoteName);
                }
                final String _tmpRemotePhone;
                if (_stmt.isNull(_columnIndexOfRemotePhone)) {
                    _tmpRemotePhone = null;
                } else {
                    _tmpRemotePhone = _stmt.getText(_columnIndexOfRemotePhone);
                }
                final String _tmpRemotePurpose;
                if (_stmt.isNull(_columnIndexOfRemotePurpose)) {
                    _tmpRemotePurpose = null;
                } else {
                    _tmpRemotePurpose = _stmt.getText(_columnIndexOfRemotePurpose);
                }
                final String _tmpCallType;
                if (_stmt.isNull(_columnIndexOfCallType)) {
                    _tmpCallType = null;
                } else {
                    _tmpCallType = _stmt.getText(_columnIndexOfCallType);
                }
                final String _tmpDirection;
                if (_stmt.isNull(_columnIndexOfDirection)) {
                    _tmpDirection = null;
                } else {
                    _tmpDirection = _stmt.getText(_columnIndexOfDirection);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                final int _tmpDurationSeconds;
                _tmpDurationSeconds = (int) (_stmt.getLong(_columnIndexOfDurationSeconds));
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = (int) (_stmt.getLong(_columnIndexOfIsRead));
                _tmpIsRead = _tmp != 0;
                _item = new CallLog(_tmpCallUuid,_tmpRemotePeerId,_tmpRemoteName,_tmpRemotePhone,_tmpRemotePurpose,_tmpCallType,_tmpDirection,_tmpTimestamp,_tmpDurationSeconds,_tmpIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    // Static entry points through which the callable classes run the query bodies above.
    public static Unit callInsertOrUpdateMessage(ScannerDao_Impl impl, VisitorMessage message, SQLiteConnection connection) {
        // Takes the instance because the body uses the visitor_messages adapter field; the other
        // seven entry points that take impl need it for the same reason.
        return impl.insertOrUpdateMessageBody(message, connection);
    }

    public static Unit callDeleteMessageByUuid(String messageId, SQLiteConnection connection) {
        // The body is static, so only the id and the connection are passed.
        return deleteMessageByUuidBody(messageId, connection);
    }

    public static List callGetConversationFlow(String peerId, SQLiteConnection connection) {
        return getConversationFlowBody(peerId, connection);
    }

    public static List callGetCallHistoryByDirection(String direction, SQLiteConnection connection) {
        // Passes direction through unchanged; null leads to an empty list.
        return getCallHistoryByDirectionBody(direction, connection);
    }

    public static List callGetRecentScans(SQLiteConnection connection) {
        return getRecentScansBody(connection);
    }

    public static String callGetContactName(String peerId, SQLiteConnection connection) {
        // Returns null both when no contact matches and when the match has no name.
        return getContactNameBody(peerId, connection);
    }

    public static Unit callUpdateMessageStatus(String status, String messageId, SQLiteConnection connection) {
        // Argument order is status then messageId, the reverse of the public updateMessageStatus
        // signature.
        return updateMessageStatusBody(status, messageId, connection);
    }

    public static Long callGetLastMessageTimestamp(SQLiteConnection connection) {
        return getLastMessageTimestampBody(connection);
    }

    public static Unit callDeleteContact(String peerId, SQLiteConnection connection) {
        // A single call can delete several contacts, given the prefix and case matching in the
        // body.
        return deleteContactBody(peerId, connection);
    }

    public static List callGetChatMessages(String peerId, SQLiteConnection connection) {
        return getChatMessagesBody(peerId, connection);
    }

    public static Integer callGetTodayCallCount(long startOfDay, SQLiteConnection connection) {
        // startOfDay must share the unit of the stored call timestamps.
        return getTodayCallCountBody(startOfDay, connection);
    }

    public static Unit callClearAllContacts(SQLiteConnection connection) {
        return clearAllContactsBody(connection);
    }

    public static Unit callSaveUserAccount(ScannerDao_Impl impl, UserAccount account, SQLiteConnection connection) {
        // Needs the instance for the user_account adapter.
        return impl.saveUserAccountBody(account, connection);
    }

    public static Integer callGetUnreadMessageCount(SQLiteConnection connection) {
        return getUnreadMessageCountBody(connection);
    }

    public static List callGetRecentCallLogs(int limit, SQLiteConnection connection) {
        // limit is passed as an int and widened when bound.
        return getRecentCallLogsBody(limit, connection);
    }

    public static Unit callInsertScan(ScannerDao_Impl impl, ScanHistory scan, SQLiteConnection connection) {
        // Needs the instance for the scan adapter; a key clash throws from here.
        return impl.insertScanBody(scan, connection);
    }

    public static Unit callInsertContacts(ScannerDao_Impl impl, List contacts, SQLiteConnection connection) {
        // Passes the list through unchanged to the list overload of the contacts adapter.
        return impl.insertContactsBody(contacts, connection);
    }

    public static List callSearchContacts(String query, SQLiteConnection connection) {
        return searchContactsBody(query, connection);
    }

    public static Unit callClearMessages(SQLiteConnection connection) {
        return clearMessagesBody(connection);
    }

    public static Integer callGetMissedCallCount(SQLiteConnection connection) {
        return getMissedCallCountBody(connection);
    }

    public static Unit callInsertCallLog(ScannerDao_Impl impl, CallLog callLog, SQLiteConnection connection) {
        return impl.insertCallLogBody(callLog, connection);
    }

    public static String callGetContactNameByMobile(String mobileNumber, SQLiteConnection connection) {
        return getContactNameByMobileBody(mobileNumber, connection);
    }

    public static List callGetUserSavedContacts(SQLiteConnection connection) {
        return getUserSavedContactsBody(connection);
    }

    public static Unit callInsertContact(ScannerDao_Impl impl, Contact contact, SQLiteConnection connection) {
        // Needs the instance for the contacts adapter shared with callInsertContacts.
        return impl.insertContactBody(contact, connection);
    }

    public static List callGetConversation(String peerId, SQLiteConnection connection) {
        return getConversationBody(peerId, connection);
    }

    public static List callGetCallHistory(SQLiteConnection connection) {
        return getCallHistoryBody(connection);
    }

    public static Unit callClearUserAccount(SQLiteConnection connection) {
        return clearUserAccountBody(connection);
    }

    public static Unit callCacheProfile(ScannerDao_Impl impl, CachedProfile profile, SQLiteConnection connection) {
        // Needs the instance for the cached_profiles adapter.
        return impl.cacheProfileBody(profile, connection);
    }

    public static CachedProfile callGetCachedProfile(String intercomId, SQLiteConnection connection) {
        // Static lookup; returns null when nothing is cached.
        return getCachedProfileBody(intercomId, connection);
    }

    public static Unit callMarkConversationAsRead(String peerId, SQLiteConnection connection) {
        return markConversationAsReadBody(peerId, connection);
    }

    public static Unit callClearCallHistory(SQLiteConnection connection) {
        return clearCallHistoryBody(connection);
    }

    public static List callGetAllContacts(SQLiteConnection connection) {
        return getAllContactsBody(connection);
    }

    public static Unit callMarkMissedCallsAsRead(SQLiteConnection connection) {
        return markMissedCallsAsReadBody(connection);
    }

    public static Unit callMarkThreadAsRead(String threadPeerId, SQLiteConnection connection) {
        return markThreadAsReadBody(threadPeerId, connection);
    }

    public static List callGetAllMessages(SQLiteConnection connection) {
        return getAllMessagesBody(connection);
    }

    public static UserAccount callGetUserAccount(SQLiteConnection connection) {
        return getUserAccountBody(connection);
    }

    public static Unit callInsertMessage(ScannerDao_Impl impl, VisitorMessage message, SQLiteConnection connection) {
        // Needs the instance for the visitor_messages adapter, the same one used by
        // callInsertOrUpdateMessage.
        return impl.insertMessageBody(message, connection);
    }

    /**
     * Empty list: every column here is read and written as a long or text directly, with booleans
     * converted inline, so no type converter is required.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

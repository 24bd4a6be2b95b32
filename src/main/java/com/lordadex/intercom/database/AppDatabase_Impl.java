/*
 * Implements the database declared in AppDatabase at schema version 18. Its open delegate creates
 * the six tables and the threadPeerId index on a new file, drops those tables when Room wipes the
 * database, and removes FTS sync triggers before migrations. After opening or migrating, it
 * compares each table's real columns and indices with the expected ones and reports the first
 * table that differs. The invalidation tracker watches the same six tables, clearAllTables empties
 * them, and scannerDao lazily creates a single DAO per database instance. Adding an entity table
 * means changing every one of these lists together.
 */
package com.lordadex.intercom.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.collections.CollectionsKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.text.StringsKt;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so that together with the synchronized block in scannerDao exactly one DAO is
   * created and every thread sees it.
   */
  private volatile ScannerDao _scannerDao;

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // The version 18 must equal the end version of the last migration in AppDatabase. The first
    // hash is the same string that createAllTables writes into room_master_table, and Room
    // compares the stored value on open to catch a schema that changed without a version bump.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(18, "4fbd27ab669b6695cd2176e878fcec5e", "eb880011563419a8ac28b2f4a7f1ae56") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Because the key is AUTOINCREMENT, SQLite does not hand out the id of a deleted
        // scan_history row again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `scan_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `intercomId` TEXT NOT NULL, `gateName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `cached_profiles` (`intercomId` TEXT NOT NULL, `residentName` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`intercomId`))");
        // features is NOT NULL here, and on upgraded files MIGRATION_15_16 or 16_17 adds it as NOT
        // NULL with a default. Both paths therefore give the notNull column that validation
        // expects at 280.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `user_account` (`id` INTEGER NOT NULL, `serverUserId` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `peerId` TEXT NOT NULL, `token` TEXT NOT NULL, `plan` TEXT NOT NULL, `planName` TEXT NOT NULL, `baseQuota` INTEGER NOT NULL, `usedQuota` INTEGER NOT NULL, `walletMinutes` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `needsPasswordSetup` INTEGER NOT NULL, `lastSync` INTEGER NOT NULL, `features` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // mobile, category, photoUrl and designation are the only nullable columns in contacts,
        // and validation at 293 to 296 expects exactly these four with notNull false.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `contacts` (`peerId` TEXT NOT NULL, `name` TEXT NOT NULL, `mobile` TEXT, `category` TEXT, `photoUrl` TEXT, `designation` TEXT, `isOnline` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, `isRegistered` INTEGER NOT NULL, `hasMobileApp` INTEGER NOT NULL, PRIMARY KEY(`peerId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `call_logs` (`callUuid` TEXT NOT NULL, `remotePeerId` TEXT NOT NULL, `remoteName` TEXT NOT NULL, `remotePhone` TEXT NOT NULL, `remotePurpose` TEXT NOT NULL, `callType` TEXT NOT NULL, `direction` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `durationSeconds` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`callUuid`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `visitor_messages` (`messageId` TEXT NOT NULL, `threadPeerId` TEXT NOT NULL, `senderPeerId` TEXT NOT NULL, `senderName` TEXT NOT NULL, `receiverPeerId` TEXT NOT NULL, `content` TEXT NOT NULL, `messageType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isIncoming` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`messageId`))");
        // The name, column and order must match the TableInfo.Index expected for visitor_messages during
        // validation.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_visitor_messages_threadPeerId` ON `visitor_messages` (`threadPeerId`)");
        // A single row with the fixed id 42 holds the identity hash, and INSERT OR REPLACE keeps
        // it to one row even if this runs again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fbd27ab669b6695cd2176e878fcec5e')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Room calls this during destructive fallback before createAllTables runs again. Only the
        // six entity tables are dropped, and room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `scan_history`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `cached_profiles`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `user_account`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `contacts`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `call_logs`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `visitor_messages`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Hooks change tracking onto this connection so that observers of the six tables are
        // notified. It has to run on every open, not only on creation.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // drops FTS content sync triggers before migration
        final List<String> _triggerNames = CollectionsKt.createListBuilder();
        // Trigger names are collected and the statement is closed before any DROP runs, so the
        // schema is never changed while sqlite_master is still being stepped.
        final SQLiteStatement _statement = db.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_statement.step()) {
            _triggerNames.add(_statement.getText(0));
          }
        } catch (Throwable e) {
          try {
            throw e;
          } finally {
            AutoCloseableKt.closeFinally(_statement, e);
          }
        }
        AutoCloseableKt.closeFinally(_statement, null);
        final ListIterator<String> _iterator = CollectionsKt.build(_triggerNames).listIterator(0);
        while (_iterator.hasNext()) {
          final String _triggerName = _iterator.next();
          // The prefix match is case-sensitive. Triggers whose names do not start with this prefix
          // are left in place.
          if (StringsKt.startsWith(_triggerName, "room_fts_content_sync_", false)) {
            SQLite.execSQL(db, "DROP TRIGGER IF EXISTS ".concat(_triggerName));
          }
        }
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        // Each Column entry gives the name, type affinity, whether it is NOT NULL, and its
        // primary-key position, which is 1 for the sole key column and 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsScanHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsScanHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScanHistory.put("intercomId", new TableInfo.Column("intercomId", "TEXT", true, 0, null, 1));
        _columnsScanHistory.put("gateName", new TableInfo.Column("gateName", "TEXT", true, 0, null, 1));
        _columnsScanHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsScanHistory.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        // An empty expected set means that a foreign key present in the file makes the comparison
        // at 247 fail.
        final HashSet _foreignKeysScanHistory = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesScanHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScanHistory = new TableInfo("scan_history", _columnsScanHistory, _foreignKeysScanHistory, _indicesScanHistory);
        // Reads the table's real columns, foreign keys and indices from the open connection, so it
        // reflects whatever the migrations produced.
        final TableInfo _existingScanHistory = TableInfo.read(db, "scan_history");
        // The first table that differs returns a failed result carrying both shapes, and Room
        // refuses to open the database with that message. Tables later in the list are not checked
        // in that case.
        if (!_infoScanHistory.equals(_existingScanHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "scan_history(com.lordadex.intercom.database.ScanHistory).\n"
                  + " Expected:\n" + _infoScanHistory + "\n"
                  + " Found:\n" + _existingScanHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCachedProfiles = new HashMap<String, TableInfo.Column>(3);
        _columnsCachedProfiles.put("intercomId", new TableInfo.Column("intercomId", "TEXT", true, 1, null, 1));
        _columnsCachedProfiles.put("residentName", new TableInfo.Column("residentName", "TEXT", true, 0, null, 1));
        _columnsCachedProfiles.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCachedProfiles = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCachedProfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedProfiles = new TableInfo("cached_profiles", _columnsCachedProfiles, _foreignKeysCachedProfiles, _indicesCachedProfiles);
        final TableInfo _existingCachedProfiles = TableInfo.read(db, "cached_profiles");
        if (!_infoCachedProfiles.equals(_existingCachedProfiles)) {
          return new RoomOpenDelegate.ValidationResult(false, "cached_profiles(com.lordadex.intercom.database.CachedProfile).\n"
                  + " Expected:\n" + _infoCachedProfiles + "\n"
                  + " Found:\n" + _existingCachedProfiles);
        }
        final HashMap<String, TableInfo.Column> _columnsUserAccount = new HashMap<String, TableInfo.Column>(15);
        // id is the primary key without AUTOINCREMENT, matching the PRIMARY KEY(`id`) clause in
        // createAllTables.
        _columnsUserAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserAccount.put("serverUserId", new TableInfo.Column("serverUserId", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("peerId", new TableInfo.Column("peerId", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("plan", new TableInfo.Column("plan", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("planName", new TableInfo.Column("planName", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("baseQuota", new TableInfo.Column("baseQuota", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("usedQuota", new TableInfo.Column("usedQuota", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("walletMinutes", new TableInfo.Column("walletMinutes", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("needsPasswordSetup", new TableInfo.Column("needsPasswordSetup", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("lastSync", new TableInfo.Column("lastSync", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("features", new TableInfo.Column("features", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysUserAccount = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesUserAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAccount = new TableInfo("user_account", _columnsUserAccount, _foreignKeysUserAccount, _indicesUserAccount);
        final TableInfo _existingUserAccount = TableInfo.read(db, "user_account");
        if (!_infoUserAccount.equals(_existingUserAccount)) {
          return new RoomOpenDelegate.ValidationResult(false, "user_account(com.lordadex.intercom.database.UserAccount).\n"
                  + " Expected:\n" + _infoUserAccount + "\n"
                  + " Found:\n" + _existingUserAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(10);
        _columnsContacts.put("peerId", new TableInfo.Column("peerId", "TEXT", true, 1, null, 1));
        _columnsContacts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsContacts.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsContacts.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsContacts.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, 1));
        _columnsContacts.put("designation", new TableInfo.Column("designation", "TEXT", false, 0, null, 1));
        _columnsContacts.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("lastSeen", new TableInfo.Column("lastSeen", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("isRegistered", new TableInfo.Column("isRegistered", "INTEGER", true, 0, null, 1));
        // hasMobileApp is expected to be NOT NULL INTEGER, which the NOT NULL DEFAULT 0 column
        // added by MIGRATION_14_15 or 16_17 satisfies.
        _columnsContacts.put("hasMobileApp", new TableInfo.Column("hasMobileApp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysContacts = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(db, "contacts");
        if (!_infoContacts.equals(_existingContacts)) {
          return new RoomOpenDelegate.ValidationResult(false, "contacts(com.lordadex.intercom.database.Contact).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        final HashMap<String, TableInfo.Column> _columnsCallLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsCallLogs.put("callUuid", new TableInfo.Column("callUuid", "TEXT", true, 1, null, 1));
        _columnsCallLogs.put("remotePeerId", new TableInfo.Column("remotePeerId", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("remoteName", new TableInfo.Column("remoteName", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("remotePhone", new TableInfo.Column("remotePhone", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("remotePurpose", new TableInfo.Column("remotePurpose", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("callType", new TableInfo.Column("callType", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCallLogs.put("durationSeconds", new TableInfo.Column("durationSeconds", "INTEGER", true, 0, null, 1));
        // isRead on call_logs comes either from createAllTables or from the ALTER in
        // MIGRATION_13_14 or 16_17. If a file lacked it, the Found set would have one column fewer
        // than the ten expected and this check would fail.
        _columnsCallLogs.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCallLogs = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCallLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallLogs = new TableInfo("call_logs", _columnsCallLogs, _foreignKeysCallLogs, _indicesCallLogs);
        final TableInfo _existingCallLogs = TableInfo.read(db, "call_logs");
        if (!_infoCallLogs.equals(_existingCallLogs)) {
          return new RoomOpenDelegate.ValidationResult(false, "call_logs(com.lordadex.intercom.database.CallLog).\n"
                  + " Expected:\n" + _infoCallLogs + "\n"
                  + " Found:\n" + _existingCallLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsVisitorMessages = new HashMap<String, TableInfo.Column>(11);
        _columnsVisitorMessages.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, 1));
        _columnsVisitorMessages.put("threadPeerId", new TableInfo.Column("threadPeerId", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("senderPeerId", new TableInfo.Column("senderPeerId", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("senderName", new TableInfo.Column("senderName", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("receiverPeerId", new TableInfo.Column("receiverPeerId", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("messageType", new TableInfo.Column("messageType", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsVisitorMessages.put("isIncoming", new TableInfo.Column("isIncoming", "INTEGER", true, 0, null, 1));
        _columnsVisitorMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        // status is expected to be NOT NULL TEXT. A file that reached 18 without it would fail
        // here because every migration swallows its own errors.
        _columnsVisitorMessages.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysVisitorMessages = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesVisitorMessages = new HashSet<TableInfo.Index>(1);
        // A non-unique index on threadPeerId ascending. Its name and column must equal the CREATE
        // INDEX at 180, or every newly created file would fail validation.
        _indicesVisitorMessages.add(new TableInfo.Index("index_visitor_messages_threadPeerId", false, Arrays.asList("threadPeerId"), Arrays.asList("ASC")));
        final TableInfo _infoVisitorMessages = new TableInfo("visitor_messages", _columnsVisitorMessages, _foreignKeysVisitorMessages, _indicesVisitorMessages);
        final TableInfo _existingVisitorMessages = TableInfo.read(db, "visitor_messages");
        if (!_infoVisitorMessages.equals(_existingVisitorMessages)) {
          return new RoomOpenDelegate.ValidationResult(false, "visitor_messages(com.lordadex.intercom.database.VisitorMessage).\n"
                  + " Expected:\n" + _infoVisitorMessages + "\n"
                  + " Found:\n" + _existingVisitorMessages);
        }
        // All six tables matched, so Room goes on to open the database.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables or views, both maps are empty and only the six names listed below
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scan_history","cached_profiles","user_account","contacts","call_logs","visitor_messages");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of these six tables. room_master_table is not listed, so the stored
    // identity hash survives a clear.
    performClear(false, "scan_history", "cached_profiles", "user_account", "contacts", "call_logs", "visitor_messages");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter needs come from ScannerDao_Impl's own list, keyed by the DAO interface.
    _typeConvertersMap.put(ScannerDao.class, ScannerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set and the empty list below mean that every upgrade comes from the manual
    // migrations added in AppDatabase.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ScannerDao scannerDao() {
    // Once the DAO exists it is returned without locking.
    if (_scannerDao != null) {
      return _scannerDao;
    } else {
      synchronized(this) {
        // The check is repeated under the lock, so two threads racing past 392 still share one
        // ScannerDao_Impl.
        if(_scannerDao == null) {
          _scannerDao = new ScannerDao_Impl(this);
        }
        return _scannerDao;
      }
    }
  }
}

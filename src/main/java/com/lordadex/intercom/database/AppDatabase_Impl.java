package com.lordadex.intercom.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import unnamed.CloseHelper;
import unnamed.CollectionBuilders;
import unnamed.IndexInfo;
import unnamed.InvalidationTracker;
import unnamed.MutableStringList;
import unnamed.OpenDelegate;
import unnamed.SqlConnection;
import unnamed.SqlHelper;
import unnamed.SqlStatement;
import unnamed.StringSearch;
import unnamed.TableColumn;
import unnamed.TableInfo;
import unnamed.ValidationResult;
import unnamed.VersionMigration;

/**
 * The CREATE statements, the identity hash and the expectations in onValidateSchema must all
 * agree. A column changed in one place but not the others fails validation on open.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ScannerDao _scannerDao;

  @Override
  public OpenDelegate createOpenDelegate() {
    // Version 18 must equal the end version of the last migration in AppDatabase. The first hash
    // is the same string written into room_master_table in createAllTables, so change both
    // together.
    final OpenDelegate _openDelegate = new OpenDelegate(18, "4fbd27ab669b6695cd2176e878fcec5e", "eb20d073301931b1ad7fe8a34b4bed77") {
      @Override
      public void createAllTables(final SqlConnection db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after rows are deleted.
        SqlHelper.j("CREATE TABLE IF NOT EXISTS `scan_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `intercomId` TEXT NOT NULL, `gateName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL)", db);
        SqlHelper.j("CREATE TABLE IF NOT EXISTS `cached_profiles` (`intercomId` TEXT NOT NULL, `residentName` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`intercomId`))", db);
        // The id key has no AUTOINCREMENT, so the row id comes from the entity. The features
        // column is also added by the 15-to-16 and 16-to-17 migrations.
        SqlHelper.j("CREATE TABLE IF NOT EXISTS `user_account` (`id` INTEGER NOT NULL, `serverUserId` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `peerId` TEXT NOT NULL, `token` TEXT NOT NULL, `plan` TEXT NOT NULL, `planName` TEXT NOT NULL, `baseQuota` INTEGER NOT NULL, `usedQuota` INTEGER NOT NULL, `walletMinutes` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `needsPasswordSetup` INTEGER NOT NULL, `lastSync` INTEGER NOT NULL, `features` TEXT NOT NULL, PRIMARY KEY(`id`))", db);
        // Only mobile, category, photoUrl and designation may be NULL. Validation expects exactly
        // these four as nullable.
        SqlHelper.j("CREATE TABLE IF NOT EXISTS `contacts` (`peerId` TEXT NOT NULL, `name` TEXT NOT NULL, `mobile` TEXT, `category` TEXT, `photoUrl` TEXT, `designation` TEXT, `isOnline` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, `isRegistered` INTEGER NOT NULL, `hasMobileApp` INTEGER NOT NULL, PRIMARY KEY(`peerId`))", db);
        SqlHelper.j("CREATE TABLE IF NOT EXISTS `call_logs` (`callUuid` TEXT NOT NULL, `remotePeerId` TEXT NOT NULL, `remoteName` TEXT NOT NULL, `remotePhone` TEXT NOT NULL, `remotePurpose` TEXT NOT NULL, `callType` TEXT NOT NULL, `direction` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `durationSeconds` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`callUuid`))", db);
        SqlHelper.j("CREATE TABLE IF NOT EXISTS `visitor_messages` (`messageId` TEXT NOT NULL, `threadPeerId` TEXT NOT NULL, `senderPeerId` TEXT NOT NULL, `senderName` TEXT NOT NULL, `receiverPeerId` TEXT NOT NULL, `content` TEXT NOT NULL, `messageType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isIncoming` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`messageId`))", db);
        // The name, column and order must match the IndexInfo expected for visitor_messages during
        // validation.
        SqlHelper.j("CREATE INDEX IF NOT EXISTS `index_visitor_messages_threadPeerId` ON `visitor_messages` (`threadPeerId`)", db);
        SqlHelper.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", db);
        // Fixed id 42 with INSERT OR REPLACE keeps a single row, so recreating tables overwrites
        // the stored hash instead of adding a second one.
        SqlHelper.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fbd27ab669b6695cd2176e878fcec5e')", db);
      }

      @Override
      public void dropAllTables(final SqlConnection db) {
        SqlHelper.j("DROP TABLE IF EXISTS `scan_history`", db);
        SqlHelper.j("DROP TABLE IF EXISTS `cached_profiles`", db);
        SqlHelper.j("DROP TABLE IF EXISTS `user_account`", db);
        SqlHelper.j("DROP TABLE IF EXISTS `contacts`", db);
        SqlHelper.j("DROP TABLE IF EXISTS `call_logs`", db);
        SqlHelper.j("DROP TABLE IF EXISTS `visitor_messages`", db);
      }

      @Override
      public void onCreate(final SqlConnection db) {
      }

      @Override
      public void onOpen(final SqlConnection db) {
        // Needed on every open so that change tracking for the tables listed in
        // createInvalidationTracker works on this connection.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SqlConnection db) {
        // drops FTS content sync triggers before migration
        final MutableStringList _triggerNames = CollectionBuilders.n();
        final SqlStatement _statement = db.X("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_statement.S()) {
            _triggerNames.add(_statement.H(0));
          }
        } catch (Throwable e) {
          // On a read failure the statement is closed in the finally block and the original
          // exception is rethrown.
          try {
            throw e;
          } finally {
            CloseHelper.u(_statement, e);
          }
        }
        CloseHelper.u(_statement, null);
        final ListIterator _iterator = CollectionBuilders.f(_triggerNames).listIterator(0);
        while (_iterator.hasNext()) {
          final String _triggerName = (String) _iterator.next();
          // Only triggers selected by this test on the room_fts_content_sync_ name are dropped;
          // every other trigger survives the migration.
          if (StringSearch.a0(_triggerName, "room_fts_content_sync_", false)) {
            SqlHelper.j("DROP TRIGGER IF EXISTS ".concat(_triggerName), db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SqlConnection db) {
      }

      @Override
      public ValidationResult onValidateSchema(final SqlConnection db) {
        final HashMap<String, TableColumn> _columnsScanHistory = new HashMap<String, TableColumn>(5);
        // The fourth argument is the 1-based position in the primary key, and 0 means the column
        // is not part of it. For example, id is 1 here and every other column is 0.
        _columnsScanHistory.put("id", new TableColumn("id", "INTEGER", true, 1, null, 1));
        _columnsScanHistory.put("intercomId", new TableColumn("intercomId", "TEXT", true, 0, null, 1));
        _columnsScanHistory.put("gateName", new TableColumn("gateName", "TEXT", true, 0, null, 1));
        _columnsScanHistory.put("timestamp", new TableColumn("timestamp", "INTEGER", true, 0, null, 1));
        _columnsScanHistory.put("status", new TableColumn("status", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysScanHistory = new HashSet(0);
        final HashSet<IndexInfo> _indicesScanHistory = new HashSet<IndexInfo>(0);
        final TableInfo _infoScanHistory = new TableInfo("scan_history", _columnsScanHistory, _foreignKeysScanHistory, _indicesScanHistory);
        final TableInfo _existingScanHistory = TableInfo.a("scan_history", db);
        if (!_infoScanHistory.equals(_existingScanHistory)) {
          return new ValidationResult(false, "scan_history(com.lordadex.intercom.database.ScanHistory).\n"
                  + " Expected:\n" + _infoScanHistory + "\n"
                  + " Found:\n" + _existingScanHistory);
        }
        final HashMap<String, TableColumn> _columnsCachedProfiles = new HashMap<String, TableColumn>(3);
        _columnsCachedProfiles.put("intercomId", new TableColumn("intercomId", "TEXT", true, 1, null, 1));
        _columnsCachedProfiles.put("residentName", new TableColumn("residentName", "TEXT", true, 0, null, 1));
        _columnsCachedProfiles.put("lastUpdated", new TableColumn("lastUpdated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCachedProfiles = new HashSet(0);
        final HashSet<IndexInfo> _indicesCachedProfiles = new HashSet<IndexInfo>(0);
        final TableInfo _infoCachedProfiles = new TableInfo("cached_profiles", _columnsCachedProfiles, _foreignKeysCachedProfiles, _indicesCachedProfiles);
        final TableInfo _existingCachedProfiles = TableInfo.a("cached_profiles", db);
        if (!_infoCachedProfiles.equals(_existingCachedProfiles)) {
          return new ValidationResult(false, "cached_profiles(com.lordadex.intercom.database.CachedProfile).\n"
                  + " Expected:\n" + _infoCachedProfiles + "\n"
                  + " Found:\n" + _existingCachedProfiles);
        }
        final HashMap<String, TableColumn> _columnsUserAccount = new HashMap<String, TableColumn>(15);
        _columnsUserAccount.put("id", new TableColumn("id", "INTEGER", true, 1, null, 1));
        _columnsUserAccount.put("serverUserId", new TableColumn("serverUserId", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("name", new TableColumn("name", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("email", new TableColumn("email", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("peerId", new TableColumn("peerId", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("token", new TableColumn("token", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("plan", new TableColumn("plan", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("planName", new TableColumn("planName", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("baseQuota", new TableColumn("baseQuota", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("usedQuota", new TableColumn("usedQuota", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("walletMinutes", new TableColumn("walletMinutes", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("isVerified", new TableColumn("isVerified", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("needsPasswordSetup", new TableColumn("needsPasswordSetup", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("lastSync", new TableColumn("lastSync", "INTEGER", true, 0, null, 1));
        // The expected default is null, while the migrations add this column with DEFAULT ''. The
        // check has to accept both a freshly created table and a migrated one.
        _columnsUserAccount.put("features", new TableColumn("features", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysUserAccount = new HashSet(0);
        final HashSet<IndexInfo> _indicesUserAccount = new HashSet<IndexInfo>(0);
        final TableInfo _infoUserAccount = new TableInfo("user_account", _columnsUserAccount, _foreignKeysUserAccount, _indicesUserAccount);
        final TableInfo _existingUserAccount = TableInfo.a("user_account", db);
        if (!_infoUserAccount.equals(_existingUserAccount)) {
          return new ValidationResult(false, "user_account(com.lordadex.intercom.database.UserAccount).\n"
                  + " Expected:\n" + _infoUserAccount + "\n"
                  + " Found:\n" + _existingUserAccount);
        }
        final HashMap<String, TableColumn> _columnsContacts = new HashMap<String, TableColumn>(10);
        _columnsContacts.put("peerId", new TableColumn("peerId", "TEXT", true, 1, null, 1));
        _columnsContacts.put("name", new TableColumn("name", "TEXT", true, 0, null, 1));
        // The notNull value false must match the missing NOT NULL on mobile in the CREATE
        // statement.
        _columnsContacts.put("mobile", new TableColumn("mobile", "TEXT", false, 0, null, 1));
        _columnsContacts.put("category", new TableColumn("category", "TEXT", false, 0, null, 1));
        _columnsContacts.put("photoUrl", new TableColumn("photoUrl", "TEXT", false, 0, null, 1));
        _columnsContacts.put("designation", new TableColumn("designation", "TEXT", false, 0, null, 1));
        _columnsContacts.put("isOnline", new TableColumn("isOnline", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("lastSeen", new TableColumn("lastSeen", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("isRegistered", new TableColumn("isRegistered", "INTEGER", true, 0, null, 1));
        _columnsContacts.put("hasMobileApp", new TableColumn("hasMobileApp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysContacts = new HashSet(0);
        final HashSet<IndexInfo> _indicesContacts = new HashSet<IndexInfo>(0);
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.a("contacts", db);
        if (!_infoContacts.equals(_existingContacts)) {
          return new ValidationResult(false, "contacts(com.lordadex.intercom.database.Contact).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        final HashMap<String, TableColumn> _columnsCallLogs = new HashMap<String, TableColumn>(10);
        _columnsCallLogs.put("callUuid", new TableColumn("callUuid", "TEXT", true, 1, null, 1));
        _columnsCallLogs.put("remotePeerId", new TableColumn("remotePeerId", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("remoteName", new TableColumn("remoteName", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("remotePhone", new TableColumn("remotePhone", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("remotePurpose", new TableColumn("remotePurpose", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("callType", new TableColumn("callType", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("direction", new TableColumn("direction", "TEXT", true, 0, null, 1));
        _columnsCallLogs.put("timestamp", new TableColumn("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCallLogs.put("durationSeconds", new TableColumn("durationSeconds", "INTEGER", true, 0, null, 1));
        _columnsCallLogs.put("isRead", new TableColumn("isRead", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCallLogs = new HashSet(0);
        final HashSet<IndexInfo> _indicesCallLogs = new HashSet<IndexInfo>(0);
        final TableInfo _infoCallLogs = new TableInfo("call_logs", _columnsCallLogs, _foreignKeysCallLogs, _indicesCallLogs);
        final TableInfo _existingCallLogs = TableInfo.a("call_logs", db);
        if (!_infoCallLogs.equals(_existingCallLogs)) {
          return new ValidationResult(false, "call_logs(com.lordadex.intercom.database.CallLog).\n"
                  + " Expected:\n" + _infoCallLogs + "\n"
                  + " Found:\n" + _existingCallLogs);
        }
        final HashMap<String, TableColumn> _columnsVisitorMessages = new HashMap<String, TableColumn>(11);
        _columnsVisitorMessages.put("messageId", new TableColumn("messageId", "TEXT", true, 1, null, 1));
        _columnsVisitorMessages.put("threadPeerId", new TableColumn("threadPeerId", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("senderPeerId", new TableColumn("senderPeerId", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("senderName", new TableColumn("senderName", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("receiverPeerId", new TableColumn("receiverPeerId", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("content", new TableColumn("content", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("messageType", new TableColumn("messageType", "TEXT", true, 0, null, 1));
        _columnsVisitorMessages.put("timestamp", new TableColumn("timestamp", "INTEGER", true, 0, null, 1));
        _columnsVisitorMessages.put("isIncoming", new TableColumn("isIncoming", "INTEGER", true, 0, null, 1));
        _columnsVisitorMessages.put("isRead", new TableColumn("isRead", "INTEGER", true, 0, null, 1));
        _columnsVisitorMessages.put("status", new TableColumn("status", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysVisitorMessages = new HashSet(0);
        final HashSet<IndexInfo> _indicesVisitorMessages = new HashSet<IndexInfo>(1);
        // Expects a non-unique index on the single column threadPeerId in ascending order.
        _indicesVisitorMessages.add(new IndexInfo("index_visitor_messages_threadPeerId", false, Arrays.asList("threadPeerId"), Arrays.asList("ASC")));
        final TableInfo _infoVisitorMessages = new TableInfo("visitor_messages", _columnsVisitorMessages, _foreignKeysVisitorMessages, _indicesVisitorMessages);
        final TableInfo _existingVisitorMessages = TableInfo.a("visitor_messages", db);
        if (!_infoVisitorMessages.equals(_existingVisitorMessages)) {
          return new ValidationResult(false, "visitor_messages(com.lordadex.intercom.database.VisitorMessage).\n"
                  + " Expected:\n" + _infoVisitorMessages + "\n"
                  + " Found:\n" + _existingVisitorMessages);
        }
        // Reached only when all six tables matched.
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table added to createAllTables must also be listed here. Otherwise writes to it send no
    // change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scan_history","cached_profiles","user_account","contacts","call_logs","visitor_messages");
  }

  @Override
  public void clearAllTables() {
    // The false flag matches the empty foreign-key sets in onValidateSchema. The table list must
    // stay in step with createAllTables.
    performClear(false, "scan_history", "cached_profiles", "user_account", "contacts", "call_logs", "visitor_messages");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ScannerDao.class, ScannerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<VersionMigration> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    final List<VersionMigration> _autoMigrations = new ArrayList<VersionMigration>();
    return _autoMigrations;
  }

  @Override
  public ScannerDao scannerDao() {
    if (_scannerDao != null) {
      return _scannerDao;
    } else {
      synchronized(this) {
        if(_scannerDao == null) {
          _scannerDao = new ScannerDao_Impl(this);
        }
        return _scannerDao;
      }
    }
  }
}

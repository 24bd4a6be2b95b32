package com.lordadex.intercom.database;

import android.content.Context;

import unnamed.ConstructorMarker;
import unnamed.DatabaseBuilder;
import unnamed.RoomDatabase;
import unnamed.SqlDatabase;
import unnamed.TextChecks;
import unnamed.VersionMigration;

/**
 * Room database for the six tables defined in AppDatabase_Impl. The schema version there is 18,
 * which is the end version of the last migration below.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract ScannerDao scannerDao();

    /**
     * Volatile, so a thread that reads it outside the lock sees a fully built instance.
     */
    private static volatile AppDatabase INSTANCE;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single process-wide instance. Only the application context is kept, so the
         * database never holds on to an Activity.
         */
        public final AppDatabase getDatabase(Context context) {
            AppDatabase instance = AppDatabase.INSTANCE;
            if (instance == null) {
                synchronized (this) {
                    Context applicationContext = context.getApplicationContext();
                    if (TextChecks.k0("cally360_scanner_db")) {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                    DatabaseBuilder builder = new DatabaseBuilder(applicationContext);
                    // One migration per version step from 13 to 18. The chain must stay unbroken
                    // up to the version declared in AppDatabase_Impl.
                    builder.a(new VersionMigration[]{MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18});
                    // fall back to destructive migration, also on downgrade
                    builder.k = false;
                    builder.l = true;
                    builder.m = true;
                    instance = (AppDatabase) builder.b();
                    INSTANCE = instance;
                }
            }
            return instance;
        }

        public final VersionMigration getMIGRATION_13_14() {
            return AppDatabase.MIGRATION_13_14;
        }

        public final VersionMigration getMIGRATION_14_15() {
            return AppDatabase.MIGRATION_14_15;
        }

        public final VersionMigration getMIGRATION_15_16() {
            return AppDatabase.MIGRATION_15_16;
        }

        public final VersionMigration getMIGRATION_16_17() {
            return AppDatabase.MIGRATION_16_17;
        }

        public final VersionMigration getMIGRATION_17_18() {
            return AppDatabase.MIGRATION_17_18;
        }

        private Companion() {
        }
    }

    /**
     * Each ALTER runs in its own try, so a failure such as an already existing column skips only
     * that column. SQLite needs a non-null DEFAULT to add a NOT NULL column.
     */
    private static final VersionMigration MIGRATION_13_14 = new VersionMigration(13, 14) {

        @Override
        public void migrate(SqlDatabase db) {
            try {
                db.h("ALTER TABLE visitor_messages ADD COLUMN status TEXT NOT NULL DEFAULT 'sent'");
            } catch (Exception ignored) {}
            try {
                db.h("ALTER TABLE call_logs ADD COLUMN isRead INTEGER NOT NULL DEFAULT 0");
            } catch (Exception ignored) {}
        }
    };


    private static final VersionMigration MIGRATION_14_15 = new VersionMigration(14, 15) {

        @Override
        public void migrate(SqlDatabase db) {
            try {
                db.h("ALTER TABLE contacts ADD COLUMN hasMobileApp INTEGER NOT NULL DEFAULT 0");

            } catch (Exception e) {
            }
        }
    };

    private static final VersionMigration MIGRATION_15_16 = new VersionMigration(15, 16) {

        @Override
        public void migrate(SqlDatabase db) {
            try {
                db.h("ALTER TABLE user_account ADD COLUMN features TEXT NOT NULL DEFAULT ''");
            } catch (Exception ignored) {}
        }
    };

    /**
     * Repeats all four columns added from 13 to 16. Where a column already exists its ALTER fails
     * and is ignored, so this step only fills in what is missing.
     */
    private static final VersionMigration MIGRATION_16_17 = new VersionMigration(16, 17) {
        @Override
        public void migrate(SqlDatabase db) {
            try {
                db.h("ALTER TABLE user_account ADD COLUMN features TEXT NOT NULL DEFAULT ''");
            } catch (Exception ignored) {}
            try {
                db.h("ALTER TABLE contacts ADD COLUMN hasMobileApp INTEGER NOT NULL DEFAULT 0");
            } catch (Exception ignored) {}
            try {
                db.h("ALTER TABLE visitor_messages ADD COLUMN status TEXT NOT NULL DEFAULT 'sent'");
            } catch (Exception ignored) {}
            try {
                db.h("ALTER TABLE call_logs ADD COLUMN isRead INTEGER NOT NULL DEFAULT 0");
            } catch (Exception ignored) {}
        }
    };

    /**
     * Has no statements but must stay listed, so that a version-17 database has an upgrade path.
     */
    private static final VersionMigration MIGRATION_17_18 = new VersionMigration(17, 18) {
        @Override
        public void migrate(SqlDatabase db) {
            // no schema changes
        }
    };
}

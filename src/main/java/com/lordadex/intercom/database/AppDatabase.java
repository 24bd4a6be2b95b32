/*
 * Holds one process-wide Room database stored as "cally360_scanner_db" and hands out its scanner
 * DAO. Callers go through getDatabase, which builds the database from the application context
 * once, using double-checked locking on the companion, then caches it in a volatile static so
 * later calls return the same instance. Five migrations take the schema from version 13 up to 18.
 * Any other upgrade or downgrade falls back to wiping the tables.
 */
package com.lordadex.intercom.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.text.StringsKt;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * The subclass supplies the body, and every call on one database instance returns the same
     * lazily created DAO.
     */
    public abstract ScannerDao scannerDao();

    /**
     * Volatile so that a thread taking the unlocked fast path sees a fully built database once
     * another thread has published it.
     */
    private static volatile AppDatabase INSTANCE;

    public static final Companion Companion = new Companion();

    /**
     * The companion's getDatabase as a static method, the form in which Kotlin callers reach it.
     */
    public static AppDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {

        public final AppDatabase getDatabase(Context context) {
            // The field is read once into a local, so the common case returns without taking the
            // lock.
            AppDatabase instance = AppDatabase.INSTANCE;
            if (instance == null) {
                synchronized (this) {
                    // Another thread may have built it while this one waited for the lock.
                    instance = AppDatabase.INSTANCE;
                    if (instance != null) {
                        return instance;
                    }
                    // The application context is used so that the process-lifetime singleton keeps
                    // no reference to an activity or service.
                    Context applicationContext = context.getApplicationContext();
                    if (StringsKt.isBlank("cally360_scanner_db")) {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "cally360_scanner_db");
                    // Room chains these by start and end version. For example, a file at version
                    // 14 runs 14_15, 15_16, 16_17 and 17_18 in that order, while one at version 12
                    // has no path because the earliest step starts at 13, so the fallback below
                    // applies.
                    builder.addMigrations(new Migration[]{MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18});
                    // fall back to destructive migration, also on downgrade
                    builder.fallbackToDestructiveMigration(true);
                    builder.fallbackToDestructiveMigrationOnDowngrade(true);
                    instance = builder.build();
                    // Published only after build returns, so the fast path at 31 never hands out a
                    // half-built database.
                    INSTANCE = instance;
                }
            }
            return instance;
        }

        public final Migration getMIGRATION_13_14() {
            return AppDatabase.MIGRATION_13_14;
        }

        public final Migration getMIGRATION_14_15() {
            return AppDatabase.MIGRATION_14_15;
        }

        public final Migration getMIGRATION_15_16() {
            return AppDatabase.MIGRATION_15_16;
        }

        public final Migration getMIGRATION_16_17() {
            return AppDatabase.MIGRATION_16_17;
        }

        public final Migration getMIGRATION_17_18() {
            return AppDatabase.MIGRATION_17_18;
        }

        private Companion() {
        }
    }

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            try {
                // Each ALTER sits in its own try block, so a statement that fails because its
                // column already exists does not stop the next one from running.
                db.execSQL("ALTER TABLE visitor_messages ADD COLUMN status TEXT NOT NULL DEFAULT 'sent'");
            } catch (Exception ignored) {}
            try {
                db.execSQL("ALTER TABLE call_logs ADD COLUMN isRead INTEGER NOT NULL DEFAULT 0");
            } catch (Exception ignored) {}
        }
    };


    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE contacts ADD COLUMN hasMobileApp INTEGER NOT NULL DEFAULT 0");

            } catch (Exception e) {
            }
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE user_account ADD COLUMN features TEXT NOT NULL DEFAULT ''");
            } catch (Exception ignored) {}
        }
    };

    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            try {
                // Repeats the column additions of 13_14, 14_15 and 15_16. A version-16 file that
                // lacks any of these columns gains it, and an ALTER that finds its column already
                // present fails and is skipped.
                db.execSQL("ALTER TABLE user_account ADD COLUMN features TEXT NOT NULL DEFAULT ''");
            } catch (Exception ignored) {}
            try {
                db.execSQL("ALTER TABLE contacts ADD COLUMN hasMobileApp INTEGER NOT NULL DEFAULT 0");
            } catch (Exception ignored) {}
            try {
                db.execSQL("ALTER TABLE visitor_messages ADD COLUMN status TEXT NOT NULL DEFAULT 'sent'");
            } catch (Exception ignored) {}
            try {
                db.execSQL("ALTER TABLE call_logs ADD COLUMN isRead INTEGER NOT NULL DEFAULT 0");
            } catch (Exception ignored) {}
        }
    };

    /**
     * Only raises the version. Without this entry a file at 17 would have no path to 18 and would
     * be wiped by the destructive fallback.
     */
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // no schema changes
        }
    };
}

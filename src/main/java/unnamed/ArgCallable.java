/*
 * Wraps one ScannerDao_Impl write as a function of the open SQLite connection, carrying its two
 * arguments in first and second. invoke casts the connection and both values for the body that
 * variant selects, and returns whatever that body returns.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.CachedProfile;
import com.lordadex.intercom.database.CallLog;
import com.lordadex.intercom.database.Contact;
import com.lordadex.intercom.database.ScanHistory;
import com.lordadex.intercom.database.ScannerDao_Impl;
import com.lordadex.intercom.database.UserAccount;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's write bodies that take two values: the DAO and an entity, or two strings. */
public final class ArgCallable implements Function1 {
    public final byte variant;
    /**
     * This is the DAO for every variant except 5, where first and second are both strings.
     */
    public final Object first;
    public final Object second;

    public ArgCallable(Object first, Object second, byte variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object rawConnection) {
        SQLiteConnection connection = (SQLiteConnection) rawConnection;
        // A variant that does not fit its values' types fails with ClassCastException at the cast,
        // when invoke runs, not at construction.
        switch (this.variant) {
            case 1:
                return ScannerDao_Impl.callInsertContact((ScannerDao_Impl) first, (Contact) second, connection);
            case 2:
                return ScannerDao_Impl.callInsertScan((ScannerDao_Impl) first, (ScanHistory) second, connection);
            case 3:
                return ScannerDao_Impl.callSaveUserAccount((ScannerDao_Impl) first, (UserAccount) second, connection);
            case 4:
                return ScannerDao_Impl.callCacheProfile((ScannerDao_Impl) first, (CachedProfile) second, connection);
            case 5:
                return ScannerDao_Impl.callUpdateMessageStatus((String) first, (String) second, connection);
            case 6:
                return ScannerDao_Impl.callInsertContacts((ScannerDao_Impl) first, (List) second, connection);
            default:
                // The default also takes 0 and any variant above 6, all run as a call-log insert.
                return ScannerDao_Impl.callInsertCallLog((ScannerDao_Impl) first, (CallLog) second, connection);
        }
    }
}

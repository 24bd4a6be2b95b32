/*
 * Wraps one of ScannerDao_Impl's no-argument query bodies as a Function1 that runs with an open
 * SQLiteConnection. The variant byte chosen at construction picks which static body runs; the
 * connection passed to invoke goes straight to it, and its result is returned as an Object.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.ScannerDao_Impl;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's bodies that take no value. */
public final class DaoCallable implements Function1 {
    public final byte variant;

    public DaoCallable(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object rawConnection) {
        SQLiteConnection connection = (SQLiteConnection) rawConnection;
        // Each case returns whatever the static body returns, boxed as Object; the caller must
        // cast it back to the type that query produces.
        switch (this.variant) {
            case 2:
                return ScannerDao_Impl.callGetUserAccount(connection);
            case 3:
                return ScannerDao_Impl.callGetAllContacts(connection);
            case 4:
                return ScannerDao_Impl.callClearMessages(connection);
            case 5:
                return ScannerDao_Impl.callGetRecentScans(connection);
            case 6:
                return ScannerDao_Impl.callGetAllMessages(connection);
            case 7:
                return ScannerDao_Impl.callGetUnreadMessageCount(connection);
            case 8:
                return ScannerDao_Impl.callClearUserAccount(connection);
            case 9:
                return ScannerDao_Impl.callGetCallHistory(connection);
            case 10:
                return ScannerDao_Impl.callGetMissedCallCount(connection);
            case 11:
                return ScannerDao_Impl.callClearCallHistory(connection);
            case 12:
                return ScannerDao_Impl.callGetUserSavedContacts(connection);
            case 13:
                return ScannerDao_Impl.callMarkMissedCallsAsRead(connection);
            case 14:
                return ScannerDao_Impl.callClearAllContacts(connection);
            // Variants 0, 1 and any value not listed above, negative bytes included, all run the
            // last-message timestamp query.
            default:
                return ScannerDao_Impl.callGetLastMessageTimestamp(connection);
        }
    }
}

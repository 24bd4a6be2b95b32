/*
 * Wraps ScannerDao_Impl's recent-call-logs query as a Function1 over an SQLiteConnection. It
 * carries the limit, so the query runs on whichever connection it is handed.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.ScannerDao_Impl;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's getRecentCallLogs body, with its limit. */
public final class IntArgCallable implements Function1 {
    public final byte variant;
    public final int value;

    public IntArgCallable(byte variant, int limit) {
        this.variant = variant;
        this.value = limit;
    }

    @Override
    public final Object invoke(Object rawConnection) {
        SQLiteConnection connection = (SQLiteConnection) rawConnection;
        // The variant byte does not change the result. Every call goes to callGetRecentCallLogs
        // with the stored limit.
        return ScannerDao_Impl.callGetRecentCallLogs(value, connection);
    }
}

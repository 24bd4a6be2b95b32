/*
 * Wraps ScannerDao_Impl's today-call-count query as a Function1 over an SQLiteConnection, holding
 * the start-of-day value that is passed to it.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.ScannerDao_Impl;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's getTodayCallCount body, with the start of the day. */
public final class LongArgCallable implements Function1 {
    public final byte variant;
    public final long value;

    /**
     * The constructor takes the value first and the variant second, the reverse of
     * IntArgCallable's order.
     */
    public LongArgCallable(long startOfDay, byte variant) {
        this.variant = variant;
        this.value = startOfDay;
    }

    @Override
    public final Object invoke(Object rawConnection) {
        SQLiteConnection connection = (SQLiteConnection) rawConnection;
        return ScannerDao_Impl.callGetTodayCallCount(value, connection);
    }
}

package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.ScannerDao_Impl;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's getRecentCallLogs body, with its limit. */
public final class IntArgCallable implements Function1 {
    public final byte variant;
    public final int value;

    public IntArgCallable(byte b, int i) {
        this.variant = b;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        return ScannerDao_Impl.callGetRecentCallLogs(value, connection);
    }
}

/*
 * Wraps ScannerDao_Impl's two visitor-message write paths as a Function1 over an SQLiteConnection.
 * The dao, the message and the variant are fixed at construction.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.ScannerDao_Impl;
import com.lordadex.intercom.database.VisitorMessage;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's two visitor-message inserts. */
public final class MessageCallable implements Function1 {
    public final byte variant;
    public final ScannerDao_Impl dao;
    public final VisitorMessage message;

    public MessageCallable(ScannerDao_Impl dao, VisitorMessage message, byte variant) {
        this.variant = variant;
        this.dao = dao;
        this.message = message;
    }

    @Override
    public final Object invoke(Object rawConnection) {
        SQLiteConnection connection = (SQLiteConnection) rawConnection;
        // Variant 0 takes callInsertOrUpdateMessage. Every other value, not just 1, takes
        // callInsertMessage.
        if (this.variant == 0) {
            return ScannerDao_Impl.callInsertOrUpdateMessage(dao, message, connection);
        }
        return ScannerDao_Impl.callInsertMessage(dao, message, connection);
    }
}

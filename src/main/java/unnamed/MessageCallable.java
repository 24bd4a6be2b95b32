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

    public MessageCallable(ScannerDao_Impl impl, VisitorMessage visitorMessage, byte b) {
        this.variant = b;
        this.dao = impl;
        this.message = visitorMessage;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        if (this.variant == 0) {
            return ScannerDao_Impl.callInsertOrUpdateMessage(dao, message, connection);
        }
        return ScannerDao_Impl.callInsertMessage(dao, message, connection);
    }
}

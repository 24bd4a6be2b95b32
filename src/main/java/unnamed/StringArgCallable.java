/*
 * Pairs one string with a variant number so that a ScannerDao_Impl query or update can be passed
 * around as a function of the database connection. invoke casts its argument to SQLiteConnection
 * and forwards value with it to the static helper that the variant selects. It returns that
 * helper's result unchanged.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.lordadex.intercom.database.ScannerDao_Impl;

import kotlin.jvm.functions.Function1;

/** ScannerDao_Impl's bodies that take one string: a peer id, a message id, a query. */
public final class StringArgCallable implements Function1 {
    public final byte variant;
    public final String value;

    public StringArgCallable(String value, byte variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(Object rawConnection) {
        SQLiteConnection connection = (SQLiteConnection) rawConnection;
        // Variants 0 to 10 each map to one helper by position, so renumbering a case changes what
        // every existing variant value does.
        switch (this.variant) {
            case 0:
                return ScannerDao_Impl.callMarkThreadAsRead(value, connection);
            case 1:
                return ScannerDao_Impl.callDeleteContact(value, connection);
            case 2:
                return ScannerDao_Impl.callDeleteMessageByUuid(value, connection);
            case 3:
                return ScannerDao_Impl.callGetConversationFlow(value, connection);
            case 4:
                return ScannerDao_Impl.callGetCallHistoryByDirection(value, connection);
            case 5:
                return ScannerDao_Impl.callGetContactName(value, connection);
            case 6:
                return ScannerDao_Impl.callGetContactNameByMobile(value, connection);
            case 7:
                return ScannerDao_Impl.callGetConversation(value, connection);
            case 8:
                return ScannerDao_Impl.callSearchContacts(value, connection);
            case 9:
                return ScannerDao_Impl.callGetCachedProfile(value, connection);
            case 10:
                return ScannerDao_Impl.callGetChatMessages(value, connection);
            // Every other variant, including 11 and any negative byte, runs
            // callMarkConversationAsRead rather than failing.
            default:
                return ScannerDao_Impl.callMarkConversationAsRead(value, connection);
        }
    }
}

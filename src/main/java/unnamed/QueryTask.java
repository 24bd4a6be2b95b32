/*
 * Runs one of two database operations on the tu0 store in holder.c, chosen by kind. Kind 0 reports
 * whether any event row exists for the context that eventKey resolves to; other kinds return the
 * Iterable that store.B yields for an ai built from the store and eventKey.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class QueryTask implements f11 {
    public final byte kind;
    public final gb holder;
    public final pb eventKey;

    public QueryTask(gb holder, pb eventKey, byte kind) {
        this.kind = kind;
        this.holder = holder;
        this.eventKey = eventKey;
    }

    @Override
    public final Object execute() {
        Object result;
        byte kind = this.kind;
        pb eventKey = this.eventKey;
        gb holder = this.holder;
        switch (kind) {
            case 0:
                tu0 helper = (tu0) holder.c;
                SQLiteDatabase db = helper.s();
                // The context lookup and the events query both run in this transaction; the
                // finally block always ends it, committing only if setTransactionSuccessful was
                // reached.
                db.beginTransaction();
                try {
                    Long contextId = tu0.v(db, eventKey);
                    // With no context id the result is false and the events table is not queried.
                    if (contextId == null) {
                        result = Boolean.FALSE;
                    } else {
                        SQLiteDatabase queryDb = helper.s();
                        String idArg = String.valueOf(contextId);
                        Cursor cursor = queryDb.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{idArg});
                        try {
                            result = Boolean.valueOf(cursor.moveToNext());
                            cursor.close();
                        } catch (Throwable e) {
                            cursor.close();
                            throw e;
                        }
                    }
                    db.setTransactionSuccessful();
                    return result;
                } finally {
                    db.endTransaction();
                }
            default:
                tu0 store = (tu0) holder.c;
                return (Iterable) store.B(new ai(store, eventKey, (byte) 8));
        }
    }
}

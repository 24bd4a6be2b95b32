/*
 * Supplies an activity's database on first use. invoke returns AppDatabase.getDatabase for the
 * stored context and never reads kind, so every kind gives the same result for one context.
 */
package unnamed;

import android.content.Context;

import com.lordadex.intercom.database.AppDatabase;

import kotlin.jvm.functions.Function0;

/**
 * Lazy database initializer of an activity (kind 1 ChatActivity, kind 7 IncomingCallActivity).
 */
public final class ActivityLazyFactory implements Function0 {
    public final Context activity;
    public final byte kind;

    public ActivityLazyFactory(Context activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return AppDatabase.Companion.getDatabase(this.activity);
    }
}

/*
 * Turns a tap on a call-history row's button into a call on one of the adapter's callbacks,
 * passing the row's CallLog. The kind byte fixed at construction picks the callback and, for
 * call-back buttons, the call-type string.
 */
package unnamed;

import android.view.View;

import com.lordadex.intercom.database.CallLog;

import kotlin.jvm.functions.Function2;

/**
 * The buttons of a call-history row (ChatListAdapter kind 1), chosen by kind: 0 save contact
 * (onActionClick), 1 audio and 2 video call back (onMessageClick with the call type).
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final byte kind;
    public final ChatListAdapter adapter;
    public final CallLog callLog;

    public HistoryClickListener(ChatListAdapter adapter, CallLog callLog, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.callLog = callLog;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 and 1 reaches the default branch and places a video call.
        switch (this.kind) {
            case 0:
                this.adapter.onActionClick.invoke(this.callLog);
                return;
            case 1:
                ((Function2) this.adapter.onMessageClick).invoke(this.callLog, "audio");
                return;
            default:
                ((Function2) this.adapter.onMessageClick).invoke(this.callLog, "video");
                return;
        }
    }
}

package unnamed;

import android.view.View;

import com.lordadex.intercom.database.VisitorMessage;

import kotlin.jvm.functions.Function1;

/**
 * The controls of a Messages-tab row (ChatListAdapter kind 2), chosen by kind: 0 the row and 1
 * the reply button open the chat (onMessageClick), 2 the call button calls the sender
 * (onActionClick).
 */
public final class MessageClickListener implements View.OnClickListener {
    public final byte kind;
    public final ChatListAdapter adapter;
    public final VisitorMessage message;

    public MessageClickListener(ChatListAdapter adapter, VisitorMessage message, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            case 1:
                ((Function1) this.adapter.onMessageClick).invoke(this.message);
                return;
            default:
                this.adapter.onActionClick.invoke(this.message);
                return;
        }
    }
}

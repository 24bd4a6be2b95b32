/*
 * One listener class serves every clickable control of a Messages-tab row, created per control
 * with the adapter, the row's message and a kind. Most clicks go back through the adapter's two
 * callbacks. Delete instead reaches through the action callback to its fragment and launches a
 * coroutine there.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.database.VisitorMessage;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The controls of a Messages-tab row (ChatListAdapter kind 2), chosen by kind: 0 the row and 1
 * the reply button open the chat (onMessageClick), 2 the delete button removes the message and
 * reloads the list, 3 the call button calls the sender (onActionClick).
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
            case 2:
                // Delete assumes onActionClick is a MessageActionHandler. Any other callback type
                // throws ClassCastException here.
                ChatFragment fragment = ((MessageActionHandler) this.adapter.onActionClick).fragment;
                // The task runs in the fragment's lifecycle scope, so it is cancelled if that
                // lifecycle is destroyed before the delete finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessageDeleteTask(fragment, this.message.getMessageId()));
                return;
            default:
                // Every kind other than 0, 1 and 2 takes this branch, so kind 3 and any unexpected
                // value both call the sender.
                this.adapter.onActionClick.invoke(this.message);
                return;
        }
    }
}

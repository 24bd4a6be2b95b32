/*
 * Finds the two text views of a received-message row once, when the holder is created, so binding
 * a row only sets text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

/**
 * Holds the views of one received chat bubble (item_chat_bubble_received): text and time.
 */
public final class ReceivedMessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;
    public final TextView timeText;

    public ReceivedMessageViewHolder(View view) {
        super(view);
        // findViewById returns null when the layout lacks the id, and that null is kept in the
        // field.
        this.messageText = (TextView) view.findViewById(R.id.tvMessageText);
        this.timeText = (TextView) view.findViewById(R.id.tvMessageTime);
    }
}

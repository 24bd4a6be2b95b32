/*
 * Looks up the text, time and tick views once per row, so binding a recycled row reuses them
 * instead of searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

/**
 * Holds the views of one sent chat bubble (item_chat_bubble_sent): text, time and status tick.
 */
public final class SentMessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;
    public final TextView timeText;
    public final ImageView statusIcon;

    public SentMessageViewHolder(View view) {
        super(view);
        // findViewById returns null when the inflated view lacks an id, so that field is left null
        // rather than the constructor throwing.
        this.messageText = (TextView) view.findViewById(R.id.tvMessageText);
        this.timeText = (TextView) view.findViewById(R.id.tvMessageTime);
        this.statusIcon = (ImageView) view.findViewById(R.id.ivStatusTick);
    }
}

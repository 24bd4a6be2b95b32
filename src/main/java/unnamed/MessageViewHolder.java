/*
 * Keeps references to the text views and action buttons of one Messages-tab row, each found by id
 * once in the constructor, so rebinding a recycled row only changes their contents. The public
 * final fields are read directly by the binding code.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

/**
 * Holds the views of one Messages-tab row (item_message), found once when the holder is created.
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView senderView;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView typeView;
    public final ImageView replyButton;
    public final ImageView callButton;
    public final ImageView deleteButton;

    public MessageViewHolder(View view) {
        super(view);
        this.senderView = (TextView) view.findViewById(R.id.tvMessageSender);
        this.contentView = (TextView) view.findViewById(R.id.tvMessageContent);
        this.timeView = (TextView) view.findViewById(R.id.tvMessageTime);
        // typeView is bound to the tvMessageTypeBadge id. A missing id leaves the field null
        // rather than failing here.
        this.typeView = (TextView) view.findViewById(R.id.tvMessageTypeBadge);
        this.replyButton = (ImageView) view.findViewById(R.id.ivMessageReply);
        this.callButton = (ImageView) view.findViewById(R.id.ivMessageCall);
        this.deleteButton = (ImageView) view.findViewById(R.id.ivMessageDelete);
    }
}

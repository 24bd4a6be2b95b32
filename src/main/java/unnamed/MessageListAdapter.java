package unnamed;

import android.widget.ImageView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.VisitorMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MessageListAdapter extends RecyclerAdapterBase {
    public List messages = EmptyItemList.INSTANCE;
    public final String currentUserId;

    public MessageListAdapter(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final int getItemViewType(int position) {
        VisitorMessage message = (VisitorMessage) messages.get(position);
        // Peer ids are compared trimmed, lower-cased and without their id prefix.
        String trimmedUserId = StringTrimUtils.trim(this.currentUserId).toString();
        Locale locale = Locale.ROOT;
        String lowerUserId = trimmedUserId.toLowerCase(locale);
        String ownId = StringTrimUtils.removePrefix(lowerUserId, "cally_");
        String lowerSenderId = StringTrimUtils.trim(message.getSenderPeerId()).toString().toLowerCase(locale);
        String senderId = StringTrimUtils.removePrefix(lowerSenderId, "cally_");
        if (message.isIncoming() && !ownId.equals(senderId)) {
            // received message
            return 2;
        }
        // sent message
        return 1;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        VisitorMessage message = (VisitorMessage) messages.get(position);
        String time = new SimpleDateFormat("", Locale.getDefault()).format(new Date(message.getTimestamp()));
        if (holder instanceof SentMessageViewHolder) {
            SentMessageViewHolder sentHolder = (SentMessageViewHolder) holder;
            ImageView statusIcon = sentHolder.statusIcon;
            sentHolder.messageText.setText(message.getContent());
            sentHolder.timeText.setText(time);
            String status = message.getStatus();
            Locale locale = Locale.getDefault();
            String lowerStatus = status.toLowerCase(locale);
            if (lowerStatus.equals("read")) {
                statusIcon.setImageResource(R.drawable.ic_tick_read);
                return;
            }
            if (lowerStatus.equals("delivered")) {
                statusIcon.setImageResource(R.drawable.ic_tick_delivered);
                return;
            }
            statusIcon.setImageResource(R.drawable.ic_tick_sent);
            return;
        }
        if (holder instanceof ReceivedMessageViewHolder) {
            ReceivedMessageViewHolder receivedHolder = (ReceivedMessageViewHolder) holder;
            receivedHolder.messageText.setText(message.getContent());
            receivedHolder.timeText.setText(time);
        }
    }
}

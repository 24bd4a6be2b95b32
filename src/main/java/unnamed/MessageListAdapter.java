/*
 * Shows a chat thread in a RecyclerView, choosing a sent or received bubble for each message and
 * filling in the text, a time and, for sent messages, a delivery tick. getItemViewType picks the
 * bubble by comparing the sender with the current user, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder binds by holder class. messages starts empty and is read on every
 * call, so it has to match what the adapter last reported to the view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.VisitorMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List messages = CollectionsKt.emptyList();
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
        String trimmedUserId = StringsKt.trim(this.currentUserId).toString();
        Locale locale = Locale.ROOT;
        String lowerUserId = trimmedUserId.toLowerCase(locale);
        String ownId = StringsKt.removePrefix(lowerUserId, "cally_");
        String lowerSenderId = StringsKt.trim(message.getSenderPeerId()).toString().toLowerCase(locale);
        String senderId = StringsKt.removePrefix(lowerSenderId, "cally_");
        // An incoming message whose sender normalizes to the user's own id still counts as sent;
        // e.g. user " AB12" and sender "ab12" both become "ab12".
        if (message.isIncoming() && !ownId.equals(senderId)) {
            // received message
            return 2;
        }
        // sent message
        return 1;
    }

    // View type 1 (sent) gets the sent bubble, 2 (received) the received one.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 1 gets the received layout.
        if (viewType == 1) {
            return new SentMessageViewHolder(inflater.inflate(R.layout.item_chat_bubble_sent, parent, false));
        }
        return new ReceivedMessageViewHolder(inflater.inflate(R.layout.item_chat_bubble_received, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitorMessage message = (VisitorMessage) messages.get(position);
        // A new 12-hour formatter is built for each bind, in the default locale and time zone; the
        // timestamp is taken as epoch millis, so 14:05 shows as "02:05 PM" in English locales.
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(message.getTimestamp()));
        if (holder instanceof SentMessageViewHolder) {
            SentMessageViewHolder sentHolder = (SentMessageViewHolder) holder;
            ImageView statusIcon = sentHolder.statusIcon;
            sentHolder.messageText.setText(message.getContent());
            sentHolder.timeText.setText(time);
            String status = message.getStatus();
            Locale locale = Locale.getDefault();
            String lowerStatus = status.toLowerCase(locale);
            // Status is matched case-insensitively: "read" and "delivered" get their own ticks,
            // and anything else, including an unknown status, shows the sent tick.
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

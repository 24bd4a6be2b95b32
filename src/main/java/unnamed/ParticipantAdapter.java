/*
 * Holds the participant rows for a RecyclerView and fires the matching notify call after every
 * list change, so the view redraws only the affected position. addParticipant, removeParticipant,
 * findName and getStatus all find a row through indexOf, a linear scan that compares with
 * samePeer. Binding copies name and timerText into the holder's two text views; connecting travels
 * with the item but is not read here. items is public, so a change made to it directly skips the
 * notify calls.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * The participants grid of an audio group call (item_group_audio_participant). Peers are matched
 * the way CallActivity matches them: equal, equal ignoring case, or equal ignoring case once a
 * "cally_" prefix is dropped.
 */
public final class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.Holder> {
    public final List<ParticipantItem> items = new ArrayList<>();

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView statusView;

        public Holder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tvParticipantName);
            this.statusView = (TextView) view.findViewById(R.id.tvParticipantStatus);
        }
    }

    /**
     * The tests go from narrowest to widest. "cally_Bob" against "bob" fails the first two and
     * passes the third, since both sides become "Bob" and "bob". The prefix is dropped only when
     * it matches exactly in case, so "CALLY_bob" against "bob" is false.
     */
    public static boolean samePeer(String a, String b) {
        return a.equals(b) || a.equalsIgnoreCase(b)
                || StringsKt.removePrefix(a, "cally_").equalsIgnoreCase(StringsKt.removePrefix(b, "cally_"));
    }

    /**
     * Returns the first matching position or -1. Because addParticipant replaces a match instead
     * of appending, a peer normally holds at most one position.
     */
    public final int indexOf(String peerId) {
        for (int i = 0; i < this.items.size(); i++) {
            if (samePeer(this.items.get(i).peerId, peerId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A peer already listed is replaced in place, so each peer has one row.
     */
    public final void addParticipant(ParticipantItem item) {
        // With rows [A, B], adding a new item for B sets position 1 and notifies a change there.
        // Adding C appends it at 2 and notifies an insertion at 2.
        int index = indexOf(item.peerId);
        if (index != -1) {
            this.items.set(index, item);
            notifyItemChanged(index);
        } else {
            this.items.add(item);
            notifyItemInserted(this.items.size() - 1);
        }
    }

    public final void removeParticipant(String peerId) {
        int index = indexOf(peerId);
        if (index != -1) {
            // The list is shortened before notifyItemRemoved, so later rows already sit one
            // position lower when the view reacts.
            this.items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public final String findName(String peerId) {
        int index = indexOf(peerId);
        return index == -1 ? null : this.items.get(index).name;
    }

    /**
     * The row's timer text, e.g. "Connecting..." for an invitee that has not joined; null when
     * the peer is not listed.
     */
    public final String getStatus(String peerId) {
        int index = indexOf(peerId);
        return index == -1 ? null : this.items.get(index).timerText;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_audio_participant, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        ParticipantItem item = this.items.get(position);
        holder.nameView.setText(item.name);
        holder.statusView.setText(item.timerText);
    }
}

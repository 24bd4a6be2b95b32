/*
 * Keeps three collections: contacts is the full list, shown is the filtered view the RecyclerView
 * reads, and selected holds the checked contacts across filters. set replaces contacts and applies
 * the last query again, and filter rebuilds shown. selectAll, clearAll and toggle change selected,
 * redraw, and then report a copy through onSelectionChanged. Every row click goes through toggle,
 * so taps change the selection only by that path.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.Contact;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Contact list with checkboxes for the group-call picker (item_group_contact_select). At most
 * maxSelectable contacts can be checked; every change hands a copy of the selection to
 * onSelectionChanged. filter narrows the shown rows by name or peer id and keeps the selection.
 */
public final class SelectableContactAdapter extends RecyclerView.Adapter<SelectableContactAdapter.Holder> {
    public final int maxSelectable;
    public final Function1 onSelectionChanged;
    /**
     * set replaces this list and never edits it in place; copying there keeps later changes to the
     * caller's list out.
     */
    public List<Contact> contacts = new ArrayList<>();
    /**
     * RecyclerView positions index this list, and every reassignment is followed by
     * notifyDataSetChanged.
     */
    public List<Contact> shown = new ArrayList<>();
    /**
     * Insertion order keeps the order in which contacts were checked. Contact equality decides
     * duplicates, so adding a contact that is already checked changes nothing.
     */
    public final Set<Contact> selected = new LinkedHashSet<>();
    /**
     * The last trimmed query, which set reuses so that new data keeps the filter.
     */
    public String query = "";

    public static final class Holder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView nameView;
        public final TextView peerIdView;

        public Holder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            this.nameView = (TextView) view.findViewById(R.id.tvContactName);
            this.peerIdView = (TextView) view.findViewById(R.id.tvContactPeerId);
        }
    }

    public SelectableContactAdapter(int maxSelectable, Function1 onSelectionChanged) {
        this.maxSelectable = maxSelectable;
        this.onSelectionChanged = onSelectionChanged;
    }

    public final void set(List<Contact> list) {
        this.contacts = new ArrayList<>(list);
        filter(this.query);
    }

    public final void filter(String text) {
        // Null counts as empty, and trimming makes "  lab " match like "lab".
        this.query = text == null ? "" : text.trim();
        String q = this.query.toLowerCase(Locale.getDefault());
        List<Contact> result = new ArrayList<>();
        for (Contact contact : this.contacts) {
            // Case-insensitive substring match on the name or the peer id. For example, the query
            // "LAB" becomes "lab" and keeps a contact named "Lab 2" or one with peer id "xlab-7".
            if (q.length() == 0 || contact.getName().toLowerCase(Locale.getDefault()).contains(q)
                    || contact.getPeerId().toLowerCase(Locale.getDefault()).contains(q)) {
                result.add(contact);
            }
        }
        this.shown = result;
        // Every row is redrawn, so each checkbox is reset from selected.
        notifyDataSetChanged();
    }

    /**
     * Checks the shown contacts in order until the limit is reached.
     */
    public final void selectAll() {
        // Contacts hidden by the filter are never added, and checked contacts count toward the
        // limit. With max 3 and 2 already checked, only one more is added.
        for (Contact contact : this.shown) {
            if (this.selected.size() >= this.maxSelectable) {
                break;
            }
            this.selected.add(contact);
        }
        notifyDataSetChanged();
        // A copy is passed, so changes made to the listener's set do not reach selected.
        this.onSelectionChanged.invoke(new LinkedHashSet<>(this.selected));
    }

    public final void clearAll() {
        this.selected.clear();
        notifyDataSetChanged();
        this.onSelectionChanged.invoke(new LinkedHashSet<>(this.selected));
    }

    /**
     * A contact beyond the limit stays unchecked.
     */
    public final void toggle(Contact contact) {
        // When remove returns true, the contact was checked and is now unchecked; otherwise this
        // is a new check.
        if (!this.selected.remove(contact)) {
            if (this.selected.size() >= this.maxSelectable) {
                // CheckBox toggles itself before its click listener runs, so this redraw resets
                // the box the user just ticked. No callback is sent because nothing changed.
                notifyDataSetChanged();
                return;
            }
            this.selected.add(contact);
        }
        notifyDataSetChanged();
        this.onSelectionChanged.invoke(new LinkedHashSet<>(this.selected));
    }

    @Override
    public final int getItemCount() {
        return this.shown.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_contact_select, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // position indexes shown, not contacts, which matches getItemCount.
        final Contact contact = this.shown.get(position);
        holder.nameView.setText(contact.getName());
        holder.peerIdView.setText(contact.getPeerId());
        holder.checkBox.setChecked(this.selected.contains(contact));
        // The same listener serves the row and the checkbox, so a tap on either toggles the
        // contact once.
        View.OnClickListener listener = v -> toggle(contact);
        holder.checkBox.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }
}

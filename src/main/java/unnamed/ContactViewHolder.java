package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

/**
 * Holds the views of one contact row, found once when the holder is created. The casts fail if the
 * layout uses other view types.
 */
public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView initialView;
    public final View inviteButton;
    public final TextView nameView;
    public final TextView peerIdView;
    public final ImageView videoButton;
    public final ImageView audioButton;
    public final ImageView deleteButton;

    public ContactViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvContactInitial);
        this.initialView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvContactName);
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvContactPeerId);
        this.peerIdView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.ivCallVideo);
        this.videoButton = (ImageView) findViewById4;
        View findViewById5 = view.findViewById(R.id.ivCallAudio);
        this.audioButton = (ImageView) findViewById5;
        View findViewById6 = view.findViewById(R.id.ivDeleteContact);
        this.deleteButton = (ImageView) findViewById6;
        // inviteButton is kept as a plain View, so only View methods are available on it.
        View findViewById7 = view.findViewById(R.id.btnInviteContact);
        this.inviteButton = findViewById7;
    }
}

/*
 * RecyclerView holder for a contact row. It looks up the row's views once when constructed, so
 * binding code can reuse them: the initial, name and peer id labels, the video, audio and delete
 * icons, and the invite button.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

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
        this.initialView = (TextView) view.findViewById(R.id.tvContactInitial);
        this.nameView = (TextView) view.findViewById(R.id.tvContactName);
        this.peerIdView = (TextView) view.findViewById(R.id.tvContactPeerId);
        this.videoButton = (ImageView) view.findViewById(R.id.ivCallVideo);
        this.audioButton = (ImageView) view.findViewById(R.id.ivCallAudio);
        this.deleteButton = (ImageView) view.findViewById(R.id.ivDeleteContact);
        // The invite button is kept as a plain View, so the layout may use any view type for it.
        this.inviteButton = view.findViewById(R.id.btnInviteContact);
    }
}

/*
 * Keeps references to the text and image views of one call-history row, each found by id once in
 * the constructor, so rebinding a recycled row only has to set their contents. The fields are
 * public and final, and the binding code reads them directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;

/**
 * Holds the views of one call-history row (item_history), found once when the holder is created.
 */
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView statusView;
    public final TextView purposeView;
    public final TextView timeView;
    public final ImageView directionIcon;
    public final ImageView callButton;
    public final ImageView videoCallButton;
    public final ImageView saveContactButton;

    /**
     * findViewById returns null when the inflated layout has no view with that id, so the field is
     * then null. A view of another type makes the cast throw ClassCastException here, when the
     * holder is created.
     */
    public HistoryViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.tvHistoryName);
        this.phoneView = (TextView) view.findViewById(R.id.tvHistoryPhone);
        // statusView is bound to the tvHistoryDetail id, so the field name and the layout id
        // differ.
        this.statusView = (TextView) view.findViewById(R.id.tvHistoryDetail);
        this.purposeView = (TextView) view.findViewById(R.id.tvHistoryPurpose);
        this.timeView = (TextView) view.findViewById(R.id.tvHistoryTime);
        this.directionIcon = (ImageView) view.findViewById(R.id.ivCallTypeIcon);
        this.callButton = (ImageView) view.findViewById(R.id.ivHistoryAudioCall);
        this.videoCallButton = (ImageView) view.findViewById(R.id.ivHistoryVideoCall);
        this.saveContactButton = (ImageView) view.findViewById(R.id.ivHistorySaveContact);
    }
}

/*
 * Stores the left and top offsets of a holder's item view, measured relative to its parent.
 */
package unnamed;

import android.view.View;

public final class ViewPositionSnapshot {

    public int left;
    public int top;

    public void capturePosition(ItemViewHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }
}

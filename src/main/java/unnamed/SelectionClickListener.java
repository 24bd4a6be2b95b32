/*
 * Gets the adapter from a shared Ref holder at click time, so a listener created before the
 * adapter exists works once the holder is filled.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.internal.Ref;

/**
 * Buttons of the group-call picker: kind 0 selects all shown contacts, kind 1 clears the
 * selection. The holder keeps the picker's SelectableContactAdapter.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final Ref.ObjectRef adapterRef;
    public final byte kind;

    public SelectionClickListener(Ref.ObjectRef adapterRef, byte kind) {
        this.kind = kind;
        this.adapterRef = adapterRef;
    }

    @Override
    public final void onClick(View view) {
        SelectableContactAdapter adapter = (SelectableContactAdapter) this.adapterRef.element;
        if (adapter == null) {
            // A click before the holder is filled does nothing.
            return;
        }
        switch (this.kind) {
            case 0:
                adapter.selectAll();
                return;
            // Any kind other than 0 clears the selection, not just kind 1.
            default:
                adapter.clearAll();
                return;
        }
    }
}

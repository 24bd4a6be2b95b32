/*
 * Passes adapter change events to every registered RecyclerViewObserver, walking the observer list
 * from its last index down to 0. notifyChanged prepares each RecyclerView for a full refresh. Each
 * of the three item methods queues a one-item update op at position i on the view's AdapterHelper.
 * triggerUpdate runs only when the new op is the first one pending, so later calls made before the
 * queue drains just join that batch.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AdapterDataObservable extends Observable {
    /**
     * The requestLayout call is skipped for a view whose d.j() returns true, after f(null), e0.e
     * and P(true) have been applied to it.
     */
    public final void notifyChanged() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((RecyclerViewObserver) this.mObservers.get(size)).recyclerView;
            recyclerView.f(null);
            recyclerView.e0.e = true;
            recyclerView.P(true);
            if (!recyclerView.d.j()) {
                recyclerView.requestLayout();
            }
        }
    }

    public final void notifyItemRangeChanged(int i) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerViewObserver recyclerViewObserver = (RecyclerViewObserver) this.mObservers.get(size);
            RecyclerView recyclerView = recyclerViewObserver.recyclerView;
            recyclerView.f(null);
            AdapterHelper adapterHelper = recyclerView.d;
            ArrayList arrayList = (ArrayList) adapterHelper.pendingUpdates;
            // Op type 4 with count 1. The same value is ORed into updateFlags, so the flags show
            // which op kinds are queued.
            arrayList.add(adapterHelper.obtainUpdateOp(null, 4, i, 1));
            adapterHelper.updateFlags |= 4;
            // Size 1 means the list was empty before this add. For example, three quick calls give
            // sizes 1, 2 and 3, and only the first triggers.
            if (arrayList.size() == 1) {
                recyclerViewObserver.triggerUpdate();
            }
        }
    }

    public final void notifyItemRangeInserted(int i) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerViewObserver recyclerViewObserver = (RecyclerViewObserver) this.mObservers.get(size);
            RecyclerView recyclerView = recyclerViewObserver.recyclerView;
            recyclerView.f(null);
            AdapterHelper adapterHelper = recyclerView.d;
            ArrayList arrayList = (ArrayList) adapterHelper.pendingUpdates;
            // Type and flag 1 here, batched and triggered as in notifyItemRangeChanged.
            arrayList.add(adapterHelper.obtainUpdateOp(null, 1, i, 1));
            adapterHelper.updateFlags |= 1;
            if (arrayList.size() == 1) {
                recyclerViewObserver.triggerUpdate();
            }
        }
    }

    public final void notifyItemRangeRemoved(int i) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerViewObserver recyclerViewObserver = (RecyclerViewObserver) this.mObservers.get(size);
            RecyclerView recyclerView = recyclerViewObserver.recyclerView;
            recyclerView.f(null);
            AdapterHelper adapterHelper = recyclerView.d;
            ArrayList arrayList = (ArrayList) adapterHelper.pendingUpdates;
            // Type and flag 2, with the same batching.
            arrayList.add(adapterHelper.obtainUpdateOp(null, 2, i, 1));
            adapterHelper.updateFlags |= 2;
            if (arrayList.size() == 1) {
                recyclerViewObserver.triggerUpdate();
            }
        }
    }
}

/*
 * Keeps a ChipGroup's check group in step with its children. When a Chip is added directly to the
 * group, it is given an id if needed, registered by id, synced for checked state and wired with an
 * internal check listener. When a Chip is removed, these steps are undone. Every add and remove
 * event is then passed to the optional delegate, so an outside hierarchy listener keeps working.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    /**
     * Optional outside listener set by other code; when it is null, events are not forwarded.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View view, View child) {
        ChipGroup group = this.chipGroup;
        // Only Chips that are direct children of this group are tracked; other views go straight
        // to the delegate.
        if (view == group && (child instanceof Chip)) {
            // -1 is View.NO_ID. A generated id is required because the check group stores chips by
            // id.
            if (child.getId() == -1) {
                WeakHashMap weakHashMap = ViewTagStore.viewMap;
                child.setId(View.generateViewId());
            }
            ChipCheckGroup checkGroup = group.checkableGroup;
            Chip chip = (Chip) child;
            checkGroup.checkables.put(chip.getId(), chip);
            // A chip that is already checked when added is checked through the group, so the group
            // records it.
            if (chip.isChecked()) {
                checkGroup.check(chip);
            }
            chip.setInternalOnCheckedChangeListener(new CompatWrapper(checkGroup, (byte) 7));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(view, child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View view, View child) {
        ChipGroup group = this.chipGroup;
        if (view == group && (child instanceof Chip)) {
            ChipCheckGroup checkGroup = group.checkableGroup;
            Chip chip = (Chip) child;
            checkGroup.getClass();
            // The internal listener is detached first, so check changes on the removed chip no
            // longer reach the group.
            chip.setInternalOnCheckedChangeListener(null);
            checkGroup.checkables.remove(Integer.valueOf(chip.getId()));
            // The id is removed from both the chip map and the checked ids, so a removed chip
            // never counts as selected.
            checkGroup.checkedIds.remove(chip.getId());
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(view, child);
        }
    }
}

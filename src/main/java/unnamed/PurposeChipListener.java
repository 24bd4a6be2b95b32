/*
 * Turns a chip-group change into a purpose string kept in a shared Ref holder, and shows or hides
 * the custom purpose field to match. The holder's element is overwritten on every change, so
 * whoever created the holder reads the latest choice from it.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;
import kotlin.jvm.internal.Ref;

/**
 * The call-purpose chips (kind 0 contacts, 1 dial pad, 2 dashboard purpose dialog): the checked
 * chip's text goes into selectedPurpose, "" when none is checked, and the custom purpose field is
 * shown only for "Other".
 */
public final class PurposeChipListener implements ChipGroup.OnCheckedStateChangeListener {
    public final Ref.ObjectRef selectedPurpose;
    public final EditText customPurpose;
    public final byte kind;

    public PurposeChipListener(Ref.ObjectRef selectedPurpose, EditText customPurpose, byte kind) {
        this.selectedPurpose = selectedPurpose;
        this.customPurpose = customPurpose;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        String label = "";
        // Only the first checked id is read. A checked view that is not a Chip leaves the label
        // empty.
        if (!checkedIds.isEmpty()) {
            View chip = group.findViewById(checkedIds.get(0));
            if (chip instanceof Chip) {
                label = ((Chip) chip).getText().toString();
            }
        }
        selectedPurpose.element = label;
        if (customPurpose != null) {
            // The comparison is exact and case-sensitive, and the label is not trimmed, so "other"
            // or " Other" hides the field.
            customPurpose.setVisibility("Other".equals(label) ? View.VISIBLE : View.GONE);
        }
    }
}

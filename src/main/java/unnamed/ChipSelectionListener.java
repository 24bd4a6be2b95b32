/*
 * Callback that receives a ChipGroup and the ids of its checked chips.
 */
package unnamed;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public interface ChipSelectionListener {
    void onChipsChanged(ChipGroup group, ArrayList checkedIds);
}

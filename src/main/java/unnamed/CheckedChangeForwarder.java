/*
 * Forwards a chip's checked changes to two places in turn. The first is the selection handler
 * behind the chip's ChipCheckedListener, and the second is the chip's own CompoundButton listener.
 * Each is skipped when null.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public CheckedChangeForwarder(Chip chip) {
        this.chip = chip;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = Chip.y;
        Chip chip = this.chip;
        ChipCheckedListener checkedListener = chip.k;
        if (checkedListener != null) {
            ChipSelectionHandler chipSelectionHandler = (ChipSelectionHandler) ((DelegatingListener) checkedListener).delegate;
            // A true state calls check, and a false one calls uncheck with the handler's
            // selectionRequired flag; notifyChanged runs only when that call returns true.
            if (z ? chipSelectionHandler.check(chip) : chipSelectionHandler.uncheck(chip, chipSelectionHandler.selectionRequired)) {
                chipSelectionHandler.notifyChanged();
            }
        }
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.j;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, z);
        }
    }
}

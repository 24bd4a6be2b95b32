/*
 * Answers a tap in the gate-choice dialog: the tapped position picks a gate from the list it was
 * built with, and the activity is asked to confirm unlocking it.
 */
package unnamed;

import android.content.DialogInterface;

import com.lordadex.intercom.CallActivity;
import com.lordadex.intercom.network.GateItemDto;

import java.util.List;

/**
 * Gate list of CallActivity.showGateSelection: the chosen gate goes to the unlock confirmation.
 * As for a single gate, its intercom peer id is used, or the resident's when it has none.
 */
public final class GateSelectListener implements DialogInterface.OnClickListener {
    public final List<GateItemDto> gates;
    public final CallActivity activity;
    public final String residentPeerId;

    public GateSelectListener(List<GateItemDto> gates, CallActivity activity, String residentPeerId) {
        this.gates = gates;
        this.activity = activity;
        this.residentPeerId = residentPeerId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position, so the dialog's items must be in the same order as
        // gates.
        GateItemDto gate = this.gates.get(which);
        String targetPeerId = gate.getIntercomPeerId().length() == 0 ? this.residentPeerId : gate.getIntercomPeerId();
        this.activity.showUnlockConfirmation(gate.getName(), targetPeerId, gate.getId());
    }
}

package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Long press on the dial pad's backspace clears every entered character.
 */
public final class BackspaceLongClickListener implements View.OnLongClickListener {
    public final DashboardFragment fragment;
    public final SerializableHolder enteredDigits;
    public final SerializableHolder lookupJob;
    public final SerializableHolder targetName;
    public final SerializableHolder serverName;
    public final TextView numberView;
    public final TextView nameView;

    public BackspaceLongClickListener(DashboardFragment fragment, SerializableHolder enteredDigits, SerializableHolder lookupJob, SerializableHolder targetName, SerializableHolder serverName, TextView numberView, TextView nameView) {
        this.fragment = fragment;
        this.enteredDigits = enteredDigits;
        this.lookupJob = lookupJob;
        this.targetName = targetName;
        this.serverName = serverName;
        this.numberView = numberView;
        this.nameView = nameView;
    }

    @Override
    public final boolean onLongClick(View view) {
        enteredDigits.value = "";
        DashboardFragment.onDialerInputChanged(fragment, enteredDigits, lookupJob, targetName, serverName, numberView, nameView);
        return true;
    }
}

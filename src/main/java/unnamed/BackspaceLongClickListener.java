/*
 * On a long press, clears the dial pad entry and reruns DashboardFragment.onDialerInputChanged
 * with the same Ref cells the fragment uses, so the number view, name view and lookup state update
 * from the emptied entry.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

/**
 * Long press on the dial pad's backspace clears every entered character.
 */
public final class BackspaceLongClickListener implements View.OnLongClickListener {
    public final DashboardFragment fragment;
    public final Ref.ObjectRef enteredDigits;
    public final Ref.ObjectRef lookupJob;
    public final Ref.ObjectRef targetName;
    public final Ref.ObjectRef serverName;
    public final TextView numberView;
    public final TextView nameView;

    public BackspaceLongClickListener(DashboardFragment fragment, Ref.ObjectRef enteredDigits, Ref.ObjectRef lookupJob, Ref.ObjectRef targetName, Ref.ObjectRef serverName, TextView numberView, TextView nameView) {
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
        // Writing into the shared cell, rather than a copy, makes the empty value visible to every
        // other holder of that Ref.
        enteredDigits.element = "";
        DashboardFragment.onDialerInputChanged(fragment, enteredDigits, lookupJob, targetName, serverName, numberView, nameView);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

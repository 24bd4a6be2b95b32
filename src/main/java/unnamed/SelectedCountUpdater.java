/*
 * Callback for a new contact selection: it stores the set in a shared reference so the enclosing
 * code sees the latest choice, then refreshes the count label and the start button when they
 * exist.
 */
package unnamed;

import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SelectedCountUpdater implements Function1 {
    public final Ref.ObjectRef selectedContacts;
    public final TextView countLabel;
    public final MaterialButton startButton;

    public SelectedCountUpdater(Ref.ObjectRef selectedContacts, TextView countLabel, MaterialButton startButton) {
        this.selectedContacts = selectedContacts;
        this.countLabel = countLabel;
        this.startButton = startButton;
    }

    @Override
    public final Object invoke(Object o) {
        Set selection = (Set) o;
        Ref.ObjectRef selectedContacts = this.selectedContacts;
        selectedContacts.element = selection;
        TextView countLabel = this.countLabel;
        if (countLabel != null) {
            // E.g. three contacts give "3 / 50 Selected" and "Start Group Call (3)"; the 50 is
            // only text, and nothing here caps the set.
            countLabel.setText(selection.size() + " / 50 Selected");
        }
        TextView startButton = this.startButton;
        if (startButton != null) {
            startButton.setText("Start Group Call (" + ((Set) selectedContacts.element).size() + ")");
        }
        return Unit.INSTANCE;
    }
}

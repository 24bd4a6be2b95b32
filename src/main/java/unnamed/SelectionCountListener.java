/*
 * Function1 callback for the picker's selection. Each call replaces the holder's element with the
 * new set, rewrites the count label and sets the start button's alpha.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Told by SelectableContactAdapter of each new selection: keeps it in the holder the start button
 * reads, shows "n / max Selected (Max hardMax for label)" and dims the start button while nothing
 * is selected.
 */
public final class SelectionCountListener implements Function1 {
    public final Ref.ObjectRef selection;
    public final TextView countText;
    public final int max;
    public final int hardMax;
    public final String label;
    public final View startButton;

    public SelectionCountListener(Ref.ObjectRef selection, TextView countText, int max, int hardMax, String label, View startButton) {
        this.selection = selection;
        this.countText = countText;
        this.max = max;
        this.hardMax = hardMax;
        this.label = label;
        this.startButton = startButton;
    }

    @Override
    public final Object invoke(Object value) {
        Set selected = (Set) value;
        // SelectableContactAdapter passes a copy, so the stored set is a snapshot that later
        // adapter changes do not alter.
        this.selection.element = selected;
        if (this.countText != null) {
            // For example, 2 selected with max 5, hardMax 8 and label "video" reads "2 / 5
            // Selected (Max 8 for video)".
            this.countText.setText(selected.size() + " / " + this.max + " Selected (Max " + this.hardMax + " for " + this.label + ")");
        }
        if (this.startButton != null) {
            // Only the alpha changes; whether the button is clickable is left as it is.
            this.startButton.setAlpha(selected.isEmpty() ? 0.5F : 1.0F);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Focus listener with two behaviours chosen by variant: variant 0 makes a search controller
 * reapply its own current focus, and any other variant updates a validation field's focus and
 * error state.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final byte variant;
    public final FocusTarget target;

    public FocusChangeListener(FocusTarget focusTarget, byte b) {
        this.variant = b;
        this.target = focusTarget;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        byte b = this.variant;
        FocusTarget focusTarget = this.target;
        switch (b) {
            case 0:
                SearchViewController searchViewController = (SearchViewController) focusTarget;
                // The reported focus flag is ignored here; the controller's own currentFocus() is
                // reapplied.
                searchViewController.applyFocus(searchViewController.currentFocus());
                return;
            default:
                ValidationField validationField = (ValidationField) focusTarget;
                validationField.focused = z;
                validationField.revalidate();
                // On losing focus, the error is hidden and showingError is cleared after
                // revalidation; on gaining focus, error display is left to revalidate.
                if (!z) {
                    validationField.setErrorVisible(false);
                    validationField.showingError = false;
                    return;
                }
                return;
        }
    }
}

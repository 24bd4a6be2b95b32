/*
 * Closes the dialog it was built with on any click; onClick ignores the clicked view and the kind
 * byte, so every instance acts alike.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog's cancel or back button: every kind just dismisses the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final byte kind;

    public DismissClickListener(Dialog dialog, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog's cancel or back button: every kind just dismisses the dialog.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final byte kind;

    public DismissClickListener2(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

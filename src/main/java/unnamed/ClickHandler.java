/*
 * Forwards a view click to a stored u60 action by calling its invoke method.
 */
package unnamed;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final u60 action;

    public ClickHandler(u60 action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte kind = this.kind;
        u60 action = this.action;
        // Both branches call invoke in the same way, so every kind value, including 0, gives the
        // same result.
        switch (kind) {
            case 0:
                action.invoke();
                return;
            default:
                action.invoke();
                return;
        }
    }
}

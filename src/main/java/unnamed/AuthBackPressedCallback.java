/*
 * Takes over back presses on AuthActivity while it is registered. kind is stored but never read.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.lordadex.intercom.AuthActivity;
import com.lordadex.intercom.R;

/**
 * AuthActivity's back handling (kind 0): back from the set-password view returns to the sign-in
 * form; from the form it closes the screen.
 */
public final class AuthBackPressedCallback extends OnBackPressedCallback {
    public final AuthActivity activity;
    public final byte kind;

    public AuthBackPressedCallback(AuthActivity activity, byte kind) {
        // Passing true enables the callback from construction, so it receives back presses as soon
        // as it is added.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        View setPasswordView = this.activity.findViewById(R.id.viewSetPassword);
        // Swapping the two views keeps the activity open; only a back press from the form finishes
        // it.
        if (setPasswordView.getVisibility() == View.VISIBLE) {
            setPasswordView.setVisibility(View.GONE);
            this.activity.findViewById(R.id.scrollAuth).setVisibility(View.VISIBLE);
            return;
        }
        this.activity.finish();
    }
}

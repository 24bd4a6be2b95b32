/*
 * Runs AuthActivity.showSetPasswordView as a Runnable. kind is stored but never read, so every
 * instance does the same thing.
 */
package unnamed;

import com.lordadex.intercom.AuthActivity;

/**
 * Run on AuthActivity's UI thread after a sign-in. Kind 2, the one the app builds: the account still
 * needs a password, so the set-password view is shown.
 */
public final class AuthUiAction implements Runnable {
    public final AuthActivity activity;
    public final byte kind;

    public AuthUiAction(AuthActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.showSetPasswordView();
    }
}

/*
 * One listener class serves all three welcome-screen actions and picks what to do from the kind
 * byte fixed at construction. Kinds 0 and 1 both start AuthActivity with an explicit intent and
 * differ only in the AUTH_MODE extra. Every other kind opens DEVELOPER_URL through an implicit
 * ACTION_VIEW intent, so the system chooses the app that handles the page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordadex.intercom.AuthActivity;
import com.lordadex.intercom.WelcomeActivity;

/**
 * WelcomeActivity's clicks: kind 0 opens AuthActivity to sign in, 1 opens it in sign-up mode, 2
 * (the developer credit) opens the developer's page in the browser.
 */
public final class WelcomeClickListener implements View.OnClickListener {
    // The page behind both developer credits (this one and AuthActivity's); the app's web portal.
    public static final String DEVELOPER_URL = "https://portal.example/";
    public final WelcomeActivity activity;
    public final byte kind;

    public WelcomeClickListener(WelcomeActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, AuthActivity.class));
                return;
            case 1:
                // AuthActivity reads this extra in onCreate to start in sign-up mode.
                Intent intent = new Intent(this.activity, AuthActivity.class);
                intent.putExtra("AUTH_MODE", "SIGNUP");
                this.activity.startActivity(intent);
                return;
            // Every kind other than 0 and 1 lands here, not only 2.
            default:
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_URL)));
                return;
        }
    }
}

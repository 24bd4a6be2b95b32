package unnamed;

import android.view.View;

import com.lordadex.intercom.MainActivity;
import com.lordadex.intercom.R;

/**
 * Click handler for the navigation shortcuts. kind picks the tab passed to selectNavTab: 0
 * dashboard, 1 history, 2 contacts.
 */
public final class NavClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public NavClickListener(MainActivity activity, byte b) {
        this.kind = b;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.selectNavTab(R.id.nav_dashboard);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.selectNavTab(R.id.nav_history);
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.selectNavTab(R.id.nav_contacts);
                return;
            // Any kind other than 0 to 2 selects messages, so an unexpected value never fails.
            default:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.selectNavTab(R.id.nav_messages);
                return;
        }
    }
}

/*
 * Click listener that opens one bottom navigation tab in MainActivity according to kind: 0 opens
 * the dashboard, 1 history, 2 contacts, and any other value messages.
 */
package unnamed;

import android.view.View;

import com.lordadex.intercom.MainActivity;
import com.lordadex.intercom.R;

public final class NavClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Fixed at construction; any value outside 0 to 2 opens the messages tab.
     */
    public final byte kind;

    public NavClickListener(MainActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                this.activity.selectNavTab(R.id.nav_dashboard);
                return;
            case 1:
                this.activity.selectNavTab(R.id.nav_history);
                return;
            case 2:
                this.activity.selectNavTab(R.id.nav_contacts);
                return;
            default:
                this.activity.selectNavTab(R.id.nav_messages);
                return;
        }
    }
}

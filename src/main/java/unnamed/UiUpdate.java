/*
 * Reads callerName, callerPhone and callPurpose from IncomingCallActivity when run, not when
 * constructed, so it shows whatever the activity holds at that moment. Each view is looked up by
 * id and skipped when the layout lacks it, so one missing view never stops the others from being
 * filled.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lordadex.intercom.IncomingCallActivity;
import com.lordadex.intercom.R;

/**
 * Shows the incoming call on IncomingCallActivity's screen (kind 1): the caller's name (the saved
 * contact's name once resolved), its initial, the phone when there is one, and the purpose.
 */
public final class UiUpdate implements Runnable {
    public final byte kind;
    public final IncomingCallActivity activity;

    public UiUpdate(IncomingCallActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String name = activity.callerName;
        TextView nameView = activity.findViewById(R.id.tvIncomingCallerName);
        if (nameView != null) {
            nameView.setText(name);
        }
        TextView initialView = activity.findViewById(R.id.tvAvatarInitial);
        // The initial is the first character upper-cased, so "ann" gives "A". A null or empty name
        // leaves whatever initial the view already showed.
        if (initialView != null && name != null && name.length() > 0) {
            initialView.setText(name.substring(0, 1).toUpperCase());
        }
        TextView phoneView = activity.findViewById(R.id.tvIncomingCallPhone);
        if (phoneView != null) {
            String phone = activity.callerPhone;
            phoneView.setText(phone);
            // The text is still set, but the line is hidden when the phone is null or empty, so a
            // call without a phone leaves no blank row.
            phoneView.setVisibility(phone == null || phone.length() == 0 ? View.GONE : View.VISIBLE);
        }
        TextView purposeView = activity.findViewById(R.id.tvIncomingCallPurpose);
        if (purposeView != null) {
            String purpose = activity.callPurpose;
            // A null or empty purpose falls back to the generic label instead of a blank line.
            purposeView.setText(purpose == null || purpose.length() == 0 ? "Incoming Intercom Call" : purpose);
        }
    }
}

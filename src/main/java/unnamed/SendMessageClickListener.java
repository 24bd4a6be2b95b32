package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Validates the send-message dialog and launches the send in the fragment's scope. The dialog is
 * passed along, not dismissed here.
 */
public final class SendMessageClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TextInputEditText etRecipient;
    public final TextInputEditText etText;
    public final ChatFragment fragment;

    public SendMessageClickListener(TextInputEditText textInputEditText, TextInputEditText textInputEditText2, ChatFragment chatFragment, Dialog dialog) {
        this.etRecipient = textInputEditText;
        this.etText = textInputEditText2;
        this.fragment = chatFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Both fields are trimmed before the check, so whitespace-only input counts as empty and
        // triggers the toast instead of a send.
        String obj = TextHelpers.trim(String.valueOf(this.etRecipient.getText())).toString();
        String obj2 = TextHelpers.trim(String.valueOf(this.etText.getText())).toString();
        if (obj.length() == 0 || obj2.length() == 0) {
            Toast.makeText(this.fragment.getContext(), "Please fill in recipient and message content", 0).show();
        } else {
            CoroutineBuilders.launch(LifecycleScopes.scopeOf(this.fragment), null, new IntercomCallLauncher(obj, obj2, this.dialog, this.fragment, null), 3);
        }
    }
}

/*
 * Click handler for a compose dialog. It trims the recipient and message text, shows a toast if
 * either is empty, and otherwise launches a coroutine in the fragment's lifecycle scope with the
 * recipient, body, dialog and fragment.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SendMessageClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TextInputEditText etRecipient;
    public final TextInputEditText etText;
    public final ChatFragment fragment;

    public SendMessageClickListener(TextInputEditText etRecipient, TextInputEditText etText, ChatFragment fragment, Dialog dialog) {
        this.etRecipient = etRecipient;
        this.etText = etText;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Trimming makes whitespace-only input count as empty. String.valueOf turns a null
        // Editable into the text "null".
        String recipient = StringsKt.trim(String.valueOf(this.etRecipient.getText())).toString();
        String body = StringsKt.trim(String.valueOf(this.etText.getText())).toString();
        if (recipient.length() == 0 || body.length() == 0) {
            Toast.makeText(this.fragment.getContext(), "Please fill in recipient and message content", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is passed to the coroutine; this listener never dismisses it.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomCallLauncher(recipient, body, this.dialog, this.fragment, null));
        }
    }
}

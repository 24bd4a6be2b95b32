/*
 * Keeps the chat's typing state in step with the input field. Each edit first cancels the pending
 * typing runnable on the activity's main handler, then either re-posts it or stops typing, so at
 * most one runnable from this watcher is queued.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lordadex.intercom.ChatActivity;

/**
 * The chat input's watcher: while the field has text the user counts as typing, and typing stops
 * 2 s after the last change (the activity's typing runnable) or when the field is emptied.
 */
public final class InputTextWatcher implements TextWatcher {
    public final byte kind;
    public final ChatActivity activity;

    public InputTextWatcher(ChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ChatActivity chatActivity = this.activity;
        // Removing first means quick typing keeps pushing the deadline back. Edits at 0 ms and
        // 1500 ms leave one runnable, due at 3500 ms.
        chatActivity.mainHandler.removeCallbacks(chatActivity.typingRunnable);
        if (editable.length() > 0) {
            chatActivity.setTyping(true);
            chatActivity.mainHandler.postDelayed(chatActivity.typingRunnable, 2000L);
        } else {
            // Emptying the field stops typing at once, and nothing is re-posted because the
            // runnable was already removed above.
            chatActivity.setTyping(false);
        }
    }
}

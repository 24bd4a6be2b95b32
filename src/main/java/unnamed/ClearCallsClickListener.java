/*
 * A dialog button listener that starts the clear in CallLogFragment's lifecycle scope and returns
 * at once; the clear and the reload run after the dialog is gone.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The "Clear on Device" button of the History tab's confirm dialog: clears the call log in the
 * fragment's scope (CallHistoryTask kind 0), which then reloads the list.
 */
public final class ClearCallsClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final CallLogFragment fragment;

    public ClearCallsClickListener(CallLogFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CallLogFragment callLogFragment = this.fragment;
        // The fragment's scope is used, not the dialog's, so the work outlives the dismissed
        // dialog and is cancelled only when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(callLogFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallHistoryTask(callLogFragment, null, (byte) 0));
    }
}

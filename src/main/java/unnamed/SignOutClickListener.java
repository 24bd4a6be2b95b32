/*
 * Closes the dialog before any work starts, then launches a MainActivityWorker in the host
 * activity's lifecycle scope rather than the fragment's. The work can therefore outlive this
 * fragment and is cancelled only when the activity's lifecycle is destroyed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The sign-out dialog's confirm button: closes the dialog and runs MainActivityWorker kind 3
 * (unbind FCM, clear the local data, then the sign-in screen) in the activity's scope.
 */
public final class SignOutClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DashboardFragment fragment;
    public final byte kind;

    public SignOutClickListener(Dialog dialog, DashboardFragment fragment, byte kind) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // requireActivity throws if the fragment is no longer attached, and the cast needs
        // MainActivity as the host.
        MainActivity activity = (MainActivity) fragment.requireActivity();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityWorker(activity, null, (byte) 3));
    }
}

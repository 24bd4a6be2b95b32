/*
 * Serves as one shared callback object for Play services task listeners, Activity Result API
 * results and a chip-group selection listener, and picks its behaviour from the kind byte fixed at
 * construction. The target field holds the object that a kind acts on, and each handler casts it
 * to the type it expects, so a kind must be paired with a matching target or the cast throws
 * ClassCastException. onComplete and onActivityResult branch on kind, while onCheckedChanged and
 * onSuccess ignore kind and always cast target to a fragment or a dispatch function.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageProxy;

import com.lordadex.intercom.CallActivity;
import com.lordadex.intercom.R;
import com.lordadex.intercom.SetupWizardActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MultiCallback implements ActivityResultCallback, OnCompleteListener, ChipGroup.OnCheckedStateChangeListener, OnSuccessListener {
    /**
     * Selects the branch taken in onComplete and onActivityResult: 3 and 4 for task completions, 2
     * and 10 for activity results, and any other value falls to the default branch of whichever
     * handler is called.
     */
    public final byte kind;
    public final Object target;

    /**
     * Fixes kind at 3, so onComplete logs the auth outcome and then runs callback; only callback
     * is kept as target.
     */
    public MultiCallback(CallManager callManager, Function0 callback) {
        kind = 3;
        this.target = callback;
    }

    public MultiCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Maps the first checked chip id to the fragment's filter string, so for example
     * [chipOutgoing] sets callFilter to "outgoing", then refreshes the list. An empty selection
     * returns without refreshing, and an id that matches none of the four chips leaves callFilter
     * unchanged but still refreshes.
     */
    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> ids) {
        CallLogFragment fragment = (CallLogFragment) target;
        if (ids.isEmpty()) {
            return;
        }
        Integer id = (Integer) CollectionsKt.firstOrNull(ids);
        if (id == null || id.intValue() != R.id.chipAll) {
            if (id == null || id.intValue() != R.id.chipIncoming) {
                if (id == null || id.intValue() != R.id.chipOutgoing) {
                    if (id != null && id.intValue() == R.id.chipMissed) {
                        fragment.callFilter = "missed";
                    }
                } else {
                    fragment.callFilter = "outgoing";
                }
            } else {
                fragment.callFilter = "incoming";
            }
        } else {
            fragment.callFilter = "all";
        }
        fragment.refreshList();
    }

    /**
     * In the kind 3 and default branches, task.getClass() makes a null task throw
     * NullPointerException before anything else runs.
     */
    @Override
    public void onComplete( Task task) {
        switch (this.kind) {
            case 3:
                Function0 callback = (Function0) target;
                task.getClass();
                if (task.isSuccessful()) {
                    android.util.Log.d("IntercomCallManager", "Anonymous Firebase Auth succeeded for call teardown");
                } else {
                    Throwable exception = task.getException();
                    Log.e("IntercomCallManager", "Anonymous Firebase Auth failed: " + (exception != null ? exception.getMessage() : null));
                }
                // Runs whether or not sign-in succeeded, so teardown continues after an auth
                // failure.
                callback.invoke();
                return;
            case 4:
                CallManager manager = (CallManager) target;
                // Kind 4 joins callId on success. On failure, the current call is ended
                // instead.
                if (task.isSuccessful()) {
                    manager.joinCall(manager.callId, false);
                    return;
                }
                Throwable authException = task.getException();
                Log.e("IntercomCallManager", "  [Auth] -> Firebase Auth Failed: " + (authException != null ? authException.getMessage() : null));
                manager.endCall(null, true);
                return;
            default:
                ImageProxy imageProxy = (ImageProxy) target;
                task.getClass();
                // The default kind closes the image proxy on any outcome, success or failure, so
                // the frame is released either way.
                imageProxy.close();
                return;
        }
    }

    /**
     * Forwards the task result unchanged to the DispatchFunction held in target, whatever kind is
     * set.
     */
    @Override
    public void onSuccess( Object result) {
        DispatchFunction function = (DispatchFunction) target;
        function.invoke(result);
    }

    @Override
    public void onActivityResult(Object value) {
        boolean granted = false;
        boolean cameraAllowed;
        CallActivity callActivity;
        Map map;
        switch (this.kind) {
            case 2:
                callActivity = (CallActivity) target;
                map = (Map) value;
                // Throws NullPointerException if the permission result map is null; a missing
                // entry below counts as not granted.
                map.getClass();
                Boolean cameraResult = (Boolean) map.get("android.permission.CAMERA");
                boolean cameraGranted = cameraResult != null ? cameraResult : false;
                Boolean audioResult = (Boolean) map.get("android.permission.RECORD_AUDIO");
                boolean audioGranted = audioResult != null ? audioResult : false;
                // Audio calls only need the microphone, video calls need both permissions.
                if (Intrinsics.areEqual(callActivity.callType, "audio")) {
                    granted = audioGranted;
                } else if (cameraGranted && audioGranted) {
                    granted = true;
                }
                // On refusal the activity shows a long toast and finishes, so setupCallUi is
                // reached only when the needed permissions are granted.
                if (!granted) {
                    Toast.makeText(callActivity, "Audio permission is required for intercom calls", Toast.LENGTH_LONG).show();
                    callActivity.finish();
                    return;
                }
                callActivity.setupCallUi();
                return;
            case 10:
                DashboardFragment fragment = (DashboardFragment) target;
                ActivityResult result = (ActivityResult) value;
                result.getClass();
                // A null intent or a missing or empty SCANNED_PEER_ID opens no dialpad.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    String scannedPeerId = intent == null ? null : intent.getStringExtra("SCANNED_PEER_ID");
                    if ((scannedPeerId == null ? "" : scannedPeerId).length() > 0) {
                        fragment.showDialpad(scannedPeerId);
                        return;
                    }
                    return;
                }
                return;
            // For the setup wizard, a toast appears only when both camera and microphone are
            // granted; refusing either one shows nothing and just returns.
            default:
                SetupWizardActivity setupActivity = (SetupWizardActivity) this.target;
                map = (Map) value;
                map.getClass();
                Boolean cameraEntry = (Boolean) map.get("android.permission.CAMERA");
                if (cameraEntry != null) {
                    cameraAllowed = cameraEntry.booleanValue();
                } else {
                    cameraAllowed = false;
                }
                Boolean audioEntry = (Boolean) map.get("android.permission.RECORD_AUDIO");
                if (audioEntry != null) {
                    granted = audioEntry.booleanValue();
                }
                if (cameraAllowed && granted) {
                    Toast.makeText(setupActivity, "Camera & Microphone granted!", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}

package unnamed;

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

/**
 * One adapter for many callback interfaces. target holds the object each branch casts to, and kind
 * picks the branch in methods that switch on it. A kind paired with the wrong target type fails
 * with ClassCastException.
 */
public final class MultiCallback implements ActivityResultCallback, OnCompleteListener, ChipGroup.OnCheckedStateChangeListener, OnSuccessListener {
    public final byte kind;
    public final Object target;

    public MultiCallback(CallManager callManager, Function0 callback) {
        // Kind 3 selects the teardown-auth branch of onComplete; callManager is not stored.
        kind = 3;
        this.target = callback;
    }

    public MultiCallback(Object obj, byte k) {
        this.kind = k;
        this.target = obj;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> ids) {
        CallLogFragment fragment = (CallLogFragment) target;
        // An empty selection leaves callFilter unchanged and skips the refresh.
        if (ids.isEmpty()) {
            return;
        }
        // Only the first selected id counts. An id matching no chip keeps the previous callFilter
        // but still refreshes the list.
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
                // The callback runs whether sign-in succeeded or not, so teardown continues after
                // an auth failure.
                callback.invoke();
                return;
            case 4:
                CallManager manager = (CallManager) target;
                // Kind 4 joins callId on success. On failure, the call is ended with code 7
                // instead.
                if (task.isSuccessful()) {
                    manager.joinCall(manager.callId, false);
                    return;
                }
                Throwable exception2 = task.getException();
                Log.e("IntercomCallManager", "  [Auth] -> Firebase Auth Failed: " + (exception2 != null ? exception2.getMessage() : null));
                CallManager.endCall(manager, null, false, 7);
                return;
            default:
                ImageProxy imageProxy = (ImageProxy) target;
                task.getClass();
                // Any other kind closes the image once the task completes, whatever its outcome.
                imageProxy.close();
                return;
        }
    }

    @Override
    public void onSuccess( Object obj) {
        DispatchFunction function = (DispatchFunction) target;
        function.invoke(obj);
    }

    @Override
    public void onActivityResult(Object obj) {
        boolean granted = false;
        boolean cameraAllowed;
        CallActivity callActivity;
        Map map;
        switch (this.kind) {
            case 2:
                callActivity = (CallActivity) target;
                map = (Map) obj;
                int i = CallActivity.UNSET;
                map.getClass();
                Boolean bool = (Boolean) map.get("android.permission.CAMERA");
                // A permission missing from the result map counts as denied.
                boolean booleanValue = bool != null ? bool : false;
                Boolean bool2 = (Boolean) map.get("android.permission.RECORD_AUDIO");
                boolean booleanValue2 = bool2 != null ? bool2 : false;
                // Audio calls only need the microphone, video calls need both permissions.
                if (Intrinsics.areEqual(callActivity.callType, "audio")) {
                    granted = booleanValue2;
                } else if (booleanValue && booleanValue2) {
                    granted = true;
                }
                if (!granted) {
                    // The same microphone message is shown when a video call lacks only the
                    // camera.
                    Toast.makeText(callActivity, "Audio permission is required for intercom calls", 1).show();
                    callActivity.finish();
                    return;
                }
                callActivity.setupCallUi();
                return;
            case 10:
                DashboardFragment fragment = (DashboardFragment) target;
                ActivityResult result = (ActivityResult) obj;
                result.getClass();
                // -1 is Activity.RESULT_OK. A null intent or a missing or empty SCANNED_PEER_ID
                // opens no dialpad.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    String stringExtra = intent == null ? null : intent.getStringExtra("SCANNED_PEER_ID");
                    if ((stringExtra == null ? "" : stringExtra).length() > 0) {
                        fragment.showDialpad(stringExtra);
                        return;
                    }
                    return;
                }
                return;
            default:
                SetupWizardActivity setupActivity = (SetupWizardActivity) this.target;
                map = (Map) obj;
                map.getClass();
                Boolean bool3 = (Boolean) map.get("android.permission.CAMERA");
                if (bool3 != null) {
                    cameraAllowed = bool3.booleanValue();
                } else {
                    cameraAllowed = false;
                }
                Boolean bool4 = (Boolean) map.get("android.permission.RECORD_AUDIO");
                if (bool4 != null) {
                    granted = bool4.booleanValue();
                }
                // The default kind only confirms when both permissions are granted; any denial
                // shows nothing.
                if (cameraAllowed && granted) {
                    Toast.makeText(setupActivity, "Camera & Microphone granted!", 0).show();
                }
                return;
        }
    }
}

/*
 * Performs a deferred action on a target and an argument whose types depend on kind; a mismatched
 * pair fails at the casts, which sit outside the try blocks. The switch has no default, so every
 * kind other than 2 and 4 returns without doing anything. Both handled kinds catch Exception
 * inside their try blocks. Kind 2 drops the exception silently, while kind 4 logs it and shows a
 * toast.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.lordadex.intercom.QrScannerActivity;
import com.lordadex.intercom.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DatabaseReference;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Runs one of several deferred actions on a target and an argument, selected by kind.
public final class TaskRunner implements Runnable {
    /**
     * Selects the action run() performs: kind 2 detaches a call status listener, kind 4 starts the
     * QR scanner's camera. (The library kinds are kept in TaskRunnerLibraryCases.java.)
     */
    public final byte kind;
    /**
     * Owner of the action: a Ref.ObjectRef for kind 2, the QrScannerActivity for kind 4.
     */
    public final Object target;
    /**
     * Input to the action: the DatabaseReference to detach from for kind 2, the camera provider
     * future for kind 4.
     */
    public final Object argument;

    public TaskRunner(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 2:
                Ref.ObjectRef listenerHolder = (Ref.ObjectRef) target;
                DatabaseReference callRef = (DatabaseReference) argument;
                try {
                    // The holder's element may still be null if no listener was ever stored; then
                    // there is nothing to remove.
                    CallStatusListener callStatusListener = (CallStatusListener) listenerHolder.element;
                    if (callStatusListener != null) {
                        callRef.removeEventListener(callStatusListener);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 4:
                QrScannerActivity qrScannerActivity = (QrScannerActivity) target;
                ListenableFuture providerFuture = (ListenableFuture) argument;
                try {
                    // get() waits on the provider future, and a failed future is caught below. The
                    // provider is kept on the activity, and the later unbind and bind read it back
                    // from there.
                    qrScannerActivity.cameraProvider = (ProcessCameraProvider) providerFuture.get();
                    PreviewView previewView = (PreviewView) qrScannerActivity.findViewById(R.id.cameraPreviewView);
                    Preview preview = new Preview.Builder().build();
                    // The preview draws camera frames into the layout's PreviewView.
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                    // With STRATEGY_KEEP_ONLY_LATEST, frames that arrive
                    // while the analyzer is busy are dropped in favor of the newest.
                    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                    ExecutorService executorService = qrScannerActivity.cameraExecutor;
                    // The activity's cameraExecutor must be set before this runs. If it is not,
                    // the uninitialized-property exception is caught below and reported like any
                    // other camera error.
                    if (executorService == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraExecutor");
                        throw null;
                    }
                    // Frames reach a FrameAnalyzer for this activity on cameraExecutor rather than
                    // on the calling thread.
                    imageAnalysis.setAnalyzer(executorService, new FrameAnalyzer(qrScannerActivity));
                    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                    cameraSelector.getClass();
                    ProcessCameraProvider processCameraProvider = qrScannerActivity.cameraProvider;
                    if (processCameraProvider != null) {
                        // Clearing earlier bindings first lets a repeated run bind the preview and
                        // analysis afresh instead of colliding with use cases already bound.
                        processCameraProvider.unbindAll();
                    }
                    ProcessCameraProvider providerToBind = qrScannerActivity.cameraProvider;
                    // Binding with the activity as lifecycle owner ties the back camera to its
                    // lifecycle; camera stays null if no provider was obtained.
                    qrScannerActivity.camera = providerToBind != null ? providerToBind.bindToLifecycle(qrScannerActivity, cameraSelector, preview, imageAnalysis) : null;
                    return;
                } catch (Exception e) {
                    // Errors are logged under the activity's logTag and shown as a short toast,
                    // such as "Camera error: " followed by the exception's localized message.
                    Log.e(qrScannerActivity.logTag, "Error starting CameraX", e);
                    Toast.makeText(qrScannerActivity, "Camera error: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}

/*
 * One class serves both scanner buttons. kind chooses between closing the activity and toggling
 * the torch, which reads and writes the activity's camera and flashEnabled fields.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.camera.core.Camera;

import com.lordadex.intercom.QrScannerActivity;

/**
 * The scanner's buttons: kind 0 closes the screen, any other kind switches the torch.
 */
public final class ScannerClickListener implements View.OnClickListener {
    public final QrScannerActivity activity;
    public final byte kind;

    public ScannerClickListener(QrScannerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        Camera camera = activity.camera;
        // No bound camera, or one without a flash unit, leaves the torch as it is.
        if (camera == null || !camera.getCameraInfo().hasFlashUnit()) {
            Toast.makeText(activity, "Flashlight not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is flipped first and then passed to enableTorch, so off becomes on and on
        // becomes off.
        activity.flashEnabled = !activity.flashEnabled;
        camera.getCameraControl().enableTorch(activity.flashEnabled);
    }
}

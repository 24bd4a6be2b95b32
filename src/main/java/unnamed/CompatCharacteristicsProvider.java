/*
 * Exposes a CameraCharacteristicsCompat through the CameraCharacteristicsProvider interface,
 * answering each key lookup from that wrapper.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.camera2.internal.compat.workaround.CameraCharacteristicsProvider;

public final class CompatCharacteristicsProvider implements CameraCharacteristicsProvider {
    public final byte kind;
    public final CameraCharacteristicsCompat mCameraCharacteristicsCompat;

    public CompatCharacteristicsProvider(CameraCharacteristicsCompat cameraCharacteristicsCompat, byte kind) {
        this.kind = kind;
        this.mCameraCharacteristicsCompat = cameraCharacteristicsCompat;
    }

    @Override // androidx.camera.camera2.internal.compat.workaround.CameraCharacteristicsProvider
    public final Object get(CameraCharacteristics.Key key) {
        byte kind = this.kind;
        return this.mCameraCharacteristicsCompat.get(key);
    }
}

/*
 * Single-argument callback that holds a target object and a selector byte. accept casts the target
 * and the incoming value to the types its branch expects, then forwards both to a static helper.
 * Byte 0 pairs store output options with a Uri, byte 1 pairs a file descriptor with a Uri, and any
 * other byte pairs an encoder session with a surface request result.
 */
package androidx.camera.video;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.camera.core.SurfaceRequest;

import unnamed.Callback2;

public final class f implements Callback2 {
    public final byte a;
    public final Object b;

    public f(Object target, byte classId) {
        a = classId;
        b = target;
    }

    @Override
    public final void accept(Object value) {
        byte classId = this.a;
        Object target = this.b;
        // Selects which merged lambda body to run
        switch (classId) {
            // A target or value of the wrong type for the chosen byte fails here with
            // ClassCastException.
            case 0:
                Recorder.RecordingRecord.I((MediaStoreOutputOptions) target, (Uri) value);
                return;
            case 1:
                Recorder.RecordingRecord.b0((ParcelFileDescriptor) target, (Uri) value);
                return;
            default:
                VideoEncoderSession.a((VideoEncoderSession) target, (SurfaceRequest.Result) value);
                return;
        }
    }
}

/*
 * Stateless callback that casts each accepted value to a Uri and passes it to RecordingRecord.v.
 */
package androidx.camera.video;

import android.net.Uri;

import unnamed.Callback2;

public final class i implements Callback2 {
    @Override
    public final void accept(Object value) {
        Recorder.RecordingRecord.v((Uri) value);
    }
}

/*
 * Callback that keeps store output options and a context; accept casts its value to a Uri and
 * hands all three to RecordingRecord.B.
 */
package androidx.camera.video;

import android.content.Context;
import android.net.Uri;

import unnamed.Callback2;

public final class g implements Callback2 {
    public final MediaStoreOutputOptions a;
    public final Context b;

    public g(Context context, MediaStoreOutputOptions options) {
        this.a = options;
        this.b = context;
    }

    @Override
    public final void accept(Object value) {
        Context context = this.b;
        Uri uri = (Uri) value;
        Recorder.RecordingRecord.B(a, context, uri);
    }
}

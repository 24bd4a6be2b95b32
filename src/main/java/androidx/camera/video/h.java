/*
 * Scan-completion listener that forwards the scanned path and its resulting Uri unchanged to
 * RecordingRecord.s.
 */
package androidx.camera.video;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class h implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Recorder.RecordingRecord.s(path, uri);
    }
}

/*
 * Runnable that carries a target, an argument and a selector byte; run casts both and calls one
 * static helper. Byte 0 delivers a video record event to a recording record. Byte 1 hands a
 * session config builder to VideoCapture$2, and any other byte hands a surface to an encoder
 * session.
 */
package androidx.camera.video;

import android.view.Surface;

import androidx.camera.core.impl.SessionConfig;

public final class j implements Runnable {
    public final byte a;
    public final Object b;
    public final Object c;

    public j(Object target, Object argument, byte classId) {
        a = classId;
        b = target;
        c = argument;
    }

    @Override
    public final void run() {
        byte classId = this.a;
        Object argument = this.c;
        Object target = this.b;
        // Selects which merged lambda body to run
        switch (classId) {
            case 0:
                Recorder.RecordingRecord.Z((Recorder.RecordingRecord) target, (VideoRecordEvent) argument);
                return;
            case 1:
                VideoCapture$2.a((VideoCapture$2) target, (SessionConfig.Builder) argument);
                return;
            default:
                VideoEncoderSession.b((VideoEncoderSession) target, (Surface) argument);
                return;
        }
    }
}

/*
 * Runnable that captures a recorder, one of its recording records and a selector byte. run passes
 * the recorder and record to Recorder.c when the byte is 0, and to Recorder.a for any other value.
 */
package androidx.camera.video;

public final class c implements Runnable {
    public final byte a;
    public final Recorder b;
    public final Recorder.RecordingRecord c;

    public c(Recorder recorder, Recorder.RecordingRecord record, byte classId) {
        a = classId;
        b = recorder;
        c = record;
    }

    @Override
    public final void run() {
        byte classId = this.a;
        Recorder.RecordingRecord record = c;
        Recorder recorder = this.b;
        // Selects which merged lambda body to run
        switch (classId) {
            case 0:
                Recorder.c(recorder, record);
                return;
            default:
                Recorder.a(recorder, record);
                return;
        }
    }
}

/*
 * Runnable that carries a target, an argument and a selector byte; run casts both to the types its
 * branch needs and calls one static helper. Bytes 0 to 2 pair a processing request with a capture
 * error, an image or saved-file results. Byte 3 pairs a processing node with an input packet, and
 * any other byte pairs a picture manager with a request. A byte that does not match its argument
 * fails with ClassCastException.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

public final class d implements Runnable {
    public final byte a;
    public final Object b;
    public final Object c;

    public d(Object target, Object argument, byte classId) {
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
                ProcessingNode.e((ProcessingRequest) target, (ImageCaptureException) argument);
                return;
            case 1:
                ProcessingNode.b((ProcessingRequest) target, (ImageProxy) argument);
                return;
            case 2:
                ProcessingNode.c((ProcessingRequest) target, (ImageCapture.OutputFileResults) argument);
                return;
            case 3:
                ProcessingNode.d((ProcessingNode) target, (ProcessingNode.InputPacket) argument);
                return;
            default:
                TakePictureManager.b((TakePictureManager) target, (RequestWithCallback) argument);
                return;
        }
    }
}

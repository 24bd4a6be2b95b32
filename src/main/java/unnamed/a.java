/*
 * Callback that holds a processing node and a selector byte; accept casts the node and the
 * incoming value to the types its branch needs. Byte 0 sends a processing request to
 * CaptureNode.onRequestAvailable, byte 1 sends a capture exception to sendCaptureError, and any
 * other byte sends an input packet to ProcessingNode.a.
 */
package unnamed;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.processing.Node;

import unnamed.Callback2;

public final class a implements Callback2 {
    public final byte a;
    public final Node b;

    public a(Node node, byte classId) {
        a = classId;
        b = node;
    }

    @Override
    public final void accept(Object value) {
        byte classId = a;
        Node node = this.b;
        // Selects which merged lambda body to run
        switch (classId) {
            case 0:
                ((CaptureNode) node).onRequestAvailable((ProcessingRequest) value);
                return;
            case 1:
                ((CaptureNode) node).sendCaptureError((ImageCaptureException) value);
                return;
            default:
                ProcessingNode.a((ProcessingNode) node, (ProcessingNode.InputPacket) value);
                return;
        }
    }
}

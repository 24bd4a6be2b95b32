/*
 * Callback bound to one SingleBundlingNode. accept passes the node and the value to a static
 * helper: the value is cast to an image for byte 0, or to a processing request for any other byte.
 */
package unnamed;

import androidx.camera.core.ImageProxy;

import unnamed.Callback2;

public final class e implements Callback2 {
    public final byte a;
    public final SingleBundlingNode b;

    public e(SingleBundlingNode node, byte classId) {
        a = classId;
        b = node;
    }

    @Override
    public final void accept(Object value) {
        byte classId = this.a;
        SingleBundlingNode node = this.b;
        // Selects which merged lambda body to run
        switch (classId) {
            case 0:
                SingleBundlingNode.b(node, (ImageProxy) value);
                return;
            default:
                SingleBundlingNode.a(node, (ProcessingRequest) value);
                return;
        }
    }
}

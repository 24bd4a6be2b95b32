/*
 * One Comparator type whose kind byte picks among three orderings. Each ordering delegates to a
 * static helper and passes the stored context object as its first argument.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.workaround.SurfaceSorter;
import androidx.camera.video.VideoCapture;
import androidx.credentials.webauthn.Cbor;

import java.util.Comparator;

public final class OrderedComparator implements Comparator {
    public final byte kind;
    public final Object context;

    public OrderedComparator(Object obj, byte b) {
        this.kind = b;
        this.context = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        byte b = this.kind;
        Object obj3 = this.context;
        // Kind 0 compares byte arrays and kind 1 compares session output configs. The casts throw
        // ClassCastException if the arguments or the context have other types.
        if (b == 0) {
            return Cbor.a((SerializableHolder) obj3, (byte[]) obj, (byte[]) obj2);
        }
        if (b == 1) {
            return SurfaceSorter.a((SurfaceSorter) obj3, (SessionConfig.OutputConfig) obj, (SessionConfig.OutputConfig) obj2);
        }
        // Any kind other than 0 or 1 compares Size values with a Rect context.
        return VideoCapture.b((Rect) obj3, (Size) obj, (Size) obj2);
    }
}

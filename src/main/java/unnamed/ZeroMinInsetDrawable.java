/*
 * InsetDrawable that reports no padding of its own and returns -1 for both minimum width and
 * minimum height. The insets given to the constructor still apply to where the wrapped drawable is
 * drawn.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class ZeroMinInsetDrawable extends InsetDrawable {
    @Override // android.graphics.drawable.InsetDrawable, android.graphics.drawable.Drawable
    public final boolean getPadding(Rect padding) {
        // Returns false without writing to the rect, so the caller's rect keeps its values and no
        // padding is taken from the insets.
        return false;
    }

    public ZeroMinInsetDrawable(Drawable drawable, int i, int i2, int i3, int i4) {
        super(drawable, i, i2, i3, i4);
    }

    @Override // android.graphics.drawable.InsetDrawable, android.graphics.drawable.Drawable
    public final int getMinimumHeight() {
        // Returns -1 in place of the usual value, which is the intrinsic height when that is
        // positive and 0 otherwise.
        return -1;
    }

    @Override // android.graphics.drawable.InsetDrawable, android.graphics.drawable.Drawable
    public final int getMinimumWidth() {
        return -1;
    }
}

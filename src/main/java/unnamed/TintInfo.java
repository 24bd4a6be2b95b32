/*
 * Mutable holder for a tint colour list and blend mode, with flags recording which were set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
    public PorterDuff.Mode tintMode;
    public ColorStateList tint;
    public boolean hasTint;
    public boolean hasTintMode;
}

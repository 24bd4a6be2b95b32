/*
 * Property used to animate views, with behavior chosen by kind. Kinds 0 and 1 store the top-left
 * and bottom-right corners on a BoundsTracker, and apply the bounds only once both corners have
 * been set the same number of times. Kinds 2 to 4 move a view's bottom-right corner, its top-left
 * corner, or its whole frame at fixed size. Kind 5 sets alpha, and any other kind sets clip
 * bounds. get returns null for kinds 0 to 4.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

public final class ViewProperty extends Property {
    /**
     * Selects the behavior of set and get; any value above 5 means clip bounds.
     */
    public final byte kind;

    public ViewProperty(Class cls, String str, byte b) {
        super(cls, str);
        this.kind = b;
    }

    @Override // android.util.Property
    public final void set(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                BoundsTracker bounds = (BoundsTracker) obj;
                PointF pointF = (PointF) obj2;
                bounds.getClass();
                // Math.round rounds halves up, so 10.5 becomes 11 and -10.5 becomes -10.
                bounds.left = Math.round(pointF.x);
                bounds.top = Math.round(pointF.y);
                int i = bounds.topLeftCalls + 1;
                bounds.topLeftCalls = i;
                // The counters pair the two corners. With both at 0, a top-left set makes
                // topLeftCalls 1 and does nothing. The next bottom-right set makes
                // bottomRightCalls 1, which matches, so all four edges are applied and both
                // counters reset to 0.
                if (bounds.bottomRightCalls == i) {
                    ViewLayoutUtils.setLeftTopRightBottom(bounds.view, bounds.left, bounds.top, bounds.right, bounds.bottom);
                    bounds.topLeftCalls = 0;
                    bounds.bottomRightCalls = 0;
                    return;
                }
                return;
            case 1:
                BoundsTracker bounds2 = (BoundsTracker) obj;
                PointF pointF2 = (PointF) obj2;
                bounds2.getClass();
                bounds2.right = Math.round(pointF2.x);
                bounds2.bottom = Math.round(pointF2.y);
                int i2 = bounds2.bottomRightCalls + 1;
                bounds2.bottomRightCalls = i2;
                if (bounds2.topLeftCalls == i2) {
                    ViewLayoutUtils.setLeftTopRightBottom(bounds2.view, bounds2.left, bounds2.top, bounds2.right, bounds2.bottom);
                    bounds2.topLeftCalls = 0;
                    bounds2.bottomRightCalls = 0;
                    return;
                }
                return;
            case 2:
                View view = (View) obj;
                PointF pointF3 = (PointF) obj2;
                // Keeps left and top and moves right and bottom, which resizes the view.
                ViewLayoutUtils.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(pointF3.x), Math.round(pointF3.y));
                return;
            case 3:
                View view2 = (View) obj;
                PointF pointF4 = (PointF) obj2;
                // Keeps right and bottom and moves left and top.
                ViewLayoutUtils.setLeftTopRightBottom(view2, Math.round(pointF4.x), Math.round(pointF4.y), view2.getRight(), view2.getBottom());
                return;
            case 4:
                View view3 = (View) obj;
                PointF pointF5 = (PointF) obj2;
                int round = Math.round(pointF5.x);
                int round2 = Math.round(pointF5.y);
                // Keeps the current size; for example, a 100 by 50 view set to (20.4, 30.6) gets
                // bounds 20, 31, 120, 81.
                ViewLayoutUtils.setLeftTopRightBottom(view3, round, round2, view3.getWidth() + round, view3.getHeight() + round2);
                return;
            case 5:
                View view4 = (View) obj;
                float floatValue = ((Float) obj2).floatValue();
                ViewLayoutUtils.impl.setAlphaValue(view4, floatValue);
                return;
            default:
                ((View) obj).setClipBounds((Rect) obj2);
                return;
        }
    }

    @Override // android.util.Property
    public final Object get(Object object) {
        switch (this.kind) {
            case 0:
                BoundsTracker target = (BoundsTracker) object;
                // Kinds 0 to 4 return null, so these properties can be set but not read back.
                return null;
            case 1:
                BoundsTracker target2 = (BoundsTracker) object;
                return null;
            case 2:
                View target3 = (View) object;
                return null;
            case 3:
                View target4 = (View) object;
                return null;
            case 4:
                View target5 = (View) object;
                return null;
            case 5:
                View target6 = (View) object;
                return Float.valueOf(ViewLayoutUtils.impl.getAlphaValue(target6));
            default:
                return ((View) object).getClipBounds();
        }
    }
}

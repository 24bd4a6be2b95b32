/*
 * Holds a child view's margins together with extra per-child state: a pressed flag, a visible
 * flag, an offset rectangle and an anchor holder. Each of the five constructors starts that state
 * the same way, with visible true, pressed false, a new empty Rect and a null anchor; none of them
 * copies these fields from a source.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean pressed;
    public boolean visible;
    /**
     * Final, so each instance keeps one Rect for its whole life and callers change its contents in
     * place.
     */
    public final Rect offsetRect;
    public ItemViewHolder anchor;

    public ChildLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.offsetRect = new Rect();
        this.visible = true;
        this.pressed = false;
    }

    public ChildLayoutParams(int width, int height) {
        super(width, height);
        this.offsetRect = new Rect();
        this.visible = true;
        this.pressed = false;
    }

    public ChildLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.offsetRect = new Rect();
        this.visible = true;
        this.pressed = false;
    }

    public ChildLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.offsetRect = new Rect();
        this.visible = true;
        this.pressed = false;
    }

    public ChildLayoutParams(ChildLayoutParams source) {
        // The cast selects the ViewGroup.LayoutParams overload of the super constructor rather
        // than the MarginLayoutParams one.
        super((ViewGroup.LayoutParams) source);
        this.offsetRect = new Rect();
        this.visible = true;
        this.pressed = false;
    }
}

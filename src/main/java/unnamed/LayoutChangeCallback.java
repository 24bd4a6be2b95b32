/*
 * Nested scroll callbacks extended with a layout change call that gets a view, five ints and an
 * int array.
 */
package unnamed;

import android.view.View;

public interface LayoutChangeCallback extends NestedScrollCallbacks {
    void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int[] iArr);
}

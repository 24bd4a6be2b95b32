/*
 * Lets the view consume system window insets given as a Rect, writing the remaining insets back
 * into that same Rect.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {
    public static void computeSystemInsets(View view, Rect rect, Rect rect2) {
        Insets systemWindowInsets2;
        systemWindowInsets2 = view.computeSystemWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(rect)).build(), rect2).getSystemWindowInsets();
        // rect is overwritten in place, so the caller's input insets are gone after the call;
        // rect2 holds what computeSystemWindowInsets wrote.
        rect.set(systemWindowInsets2.left, systemWindowInsets2.top, systemWindowInsets2.right, systemWindowInsets2.bottom);
    }
}

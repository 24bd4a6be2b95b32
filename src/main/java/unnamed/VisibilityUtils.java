/*
 * Holds a shared a40 and a c40 created reflectively from h40, and sets one visibility value on
 * every view in a list.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public abstract class VisibilityUtils {
    public static final a40 noOpHelper = new a40();
    public static final c40 implementation;

    static {
        c40 impl;
        try {
            impl = (c40) h40.class.getDeclaredConstructor(null).newInstance(null);
        } catch (Exception unused) {
            impl = null;
        }
        implementation = impl;
    }

    public static void setViewsVisibility(int visibility, ArrayList views) {
        for (int size = views.size() - 1; size >= 0; size--) {
            ((View) views.get(size)).setVisibility(visibility);
        }
    }
}

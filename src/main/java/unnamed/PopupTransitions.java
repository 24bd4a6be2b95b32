/*
 * Static helpers that set a PopupWindow's enter and exit transitions through its own setters.
 */
package unnamed;

import android.transition.Transition;
import android.widget.PopupWindow;

public abstract class PopupTransitions {
    public static void setPopupEnterTransition(PopupWindow win, Transition t) {
        win.setEnterTransition(t);
    }
    public static void setPopupExitTransition(PopupWindow win, Transition t) {
        win.setExitTransition(t);
    }
}

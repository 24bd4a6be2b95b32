/*
 * Static pass-throughs that call the SearchEvent overload of onSearchRequested and the typed
 * onWindowStartingActionMode overload on any Window.Callback, returning their results unchanged.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackCompat {
   public static boolean dispatchSearchRequested(Window.Callback callback, SearchEvent searchEvent) {
      return callback.onSearchRequested(searchEvent);
   }

   public static ActionMode startActionModeForWindow(Window.Callback callback, ActionMode.Callback actionModeCallback, int i) {
      return callback.onWindowStartingActionMode(actionModeCallback, i);
   }
}

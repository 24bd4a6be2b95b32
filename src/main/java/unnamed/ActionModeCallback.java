/*
 * Callback for action item clicks and destruction of an action mode holder.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked(ActionModeHolder actionModeHolder, MenuItem menuItem);

    void onDestroyActionMode(ActionModeHolder actionModeHolder);
}

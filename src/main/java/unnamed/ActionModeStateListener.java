/*
 * Notified with the holder once an action mode has started.
 */
package unnamed;

public interface ActionModeStateListener {
    void onActionModeStarted(ActionModeHolder actionModeHolder);
}

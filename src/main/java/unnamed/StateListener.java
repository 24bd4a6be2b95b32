/*
 * Lets a listener report whether it is enabled for an ActionModeHolder and receive that holder's
 * boolean state changes.
 */
package unnamed;

public interface StateListener {
    boolean isEnabledFor(ActionModeHolder actionModeHolder);

    void onStateChanged(ActionModeHolder actionModeHolder, boolean z);
}

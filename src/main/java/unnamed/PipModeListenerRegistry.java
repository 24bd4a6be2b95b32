/*
 * Lets callers add and remove callbacks for picture-in-picture mode changes.
 */
package unnamed;

public interface PipModeListenerRegistry {
    void addOnPictureInPictureModeChangedListener(Callback2 callback2);

    void removeOnPictureInPictureModeChangedListener(Callback2 callback2);
}

/*
 * Static pass-throughs that set a notification big-picture style's picture from an Icon, its
 * content description, and whether the picture also shows while the notification is collapsed.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class BigPictureStyleCompat {
    public static void setBigPicture(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigPicture(icon);
    }

    public static void setPictureDescription(Notification.BigPictureStyle bigPictureStyle, CharSequence description) {
        bigPictureStyle.setContentDescription(description);
    }

    public static void setShowWhenCollapsed(Notification.BigPictureStyle bigPictureStyle, boolean show) {
        bigPictureStyle.showBigPictureWhenCollapsed(show);
    }
}

/*
 * Clears the app's launcher badge by calling the setAppBadgeCount method on the badge content
 * provider at badgeUri, passing a count of 0.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public final class ContentBadger implements Badger {
    public final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    @Override
    public List<String> getLauncherPackages() {
        // 返回一个包含空字符串的 List。
        return Collections.singletonList("");
    }

    @Override
    public void resetBadgeCount(Context context, ComponentName componentName) {
        Bundle bundle = new Bundle();
        // The provider reads the count under the app_badge_count key, and zero clears the badge.
        bundle.putInt("app_badge_count", 0);
        // The provider method is named in the call and the count travels in the extras bundle.
        context.getContentResolver().call(badgeUri, "setAppBadgeCount", null, bundle);
    }
}

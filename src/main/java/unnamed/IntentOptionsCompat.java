/*
 * Static wrappers around platform option setters and broadcast sending.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class IntentOptionsCompat {
    public static ActivityOptions enableBackgroundActivityStart(ActivityOptions activityOptions) {
        // Passes mode value 1 and returns the options object the platform setter returns, so calls
        // can be chained.
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static void sendBroadcastWithBundle(Context context, Intent intent, Bundle bundle) {
        // A null receiver permission means receivers need no permission to get this broadcast, and
        // bundle is sent as the broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }

    public static void sendBroadcastWithBundleCompat(Context context, Intent intent, Bundle bundle) {
        context.sendBroadcast(intent, null, bundle);
    }
}

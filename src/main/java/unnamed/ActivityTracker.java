/*
 * Both fields are static and shared by every instance, and callers read them through the static
 * getters without holding the tracker. The lifecycle callbacks are the only writers: start and
 * stop move the count, resume and pause set and clear the weak reference, and the other callbacks
 * do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Registered by CallyApp before any activity starts, one per process: keeps the activity in front
 * and the number of started activities, so the app can tell whether it is in the foreground.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The weak reference lets a destroyed activity be garbage-collected even if no pause cleared
     * it.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static int startedCount;

    public ActivityTracker() {
        // Creating another tracker resets this shared state for everyone.
        currentActivity = new WeakReference<>(null);
        startedCount = 0;
    }

    // The resumed activity, or null when none is in front.
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static boolean isAppInForeground() {
        return startedCount > 0;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Only that activity clears the reference, so a pause that arrives after the next
        // activity's resume leaves the new one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above when a stop arrives without a counted start.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}

package com.lordadex.intercom;

import android.app.Application;

import unnamed.ActivityTracker;

/**
 * Registers the tracker before any activity is created, so every activity in the process is seen.
 */
public final class CallyApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}

package com.lordadex.intercom;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import unnamed.ActivityTracker;

/**
 * Registers the tracker before any activity is created, so every activity in the process is seen.
 */
public final class CallyApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Also done by the manifest's FirebaseInitProvider, which Robolectric doesn't start.
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}

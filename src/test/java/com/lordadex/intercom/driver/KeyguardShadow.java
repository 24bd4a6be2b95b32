package com.lordadex.intercom.driver;

import android.app.Activity;
import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * The device's keyguard as the platform has it: Robolectric's KeyguardManager calls back a
 * dismiss request's callback unconditionally, while the platform takes a null callback (no one to
 * tell) for an unlocked device.
 */
@Implements(KeyguardManager.class)
public class KeyguardShadow extends ShadowKeyguardManager {
    @Implementation
    @Override
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        if (callback != null || isKeyguardLocked()) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}

/*
 * Shadows KeyguardManager so that dismissing the keyguard with a null callback does nothing, while
 * a non-null callback still gets Robolectric's own handling.
 */
package com.lordadex.intercom.driver;

import android.app.Activity;
import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * The keyguard as the device has it: requestDismissKeyguard takes a null callback (the call
 * screens pass one), where Robolectric's shadow calls the callback regardless. Named in
 * robolectric.properties, so every test and the start driver get it.
 */
@Implements(KeyguardManager.class)
public class DeviceKeyguard extends ShadowKeyguardManager {
    @Implementation
    @Override
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        // With a null callback, super is never reached, so nothing tries to call back into it.
        if (callback != null) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}

package com.lordadex.intercom.driver;

import android.app.Activity;
import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * The device's keyguard, as Robolectric's, except that a dismiss request without a callback (which
 * the framework allows; the call screens make one) tells nobody instead of failing.
 */
@Implements(KeyguardManager.class)
public class HostKeyguardManager extends ShadowKeyguardManager {
    @Override
    @Implementation
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        if (callback != null || isKeyguardLocked()) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}

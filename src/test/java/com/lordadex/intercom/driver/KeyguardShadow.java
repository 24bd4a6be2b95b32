package com.lordadex.intercom.driver;

import android.app.Activity;
import android.app.KeyguardManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * The device's keyguard as Android answers it: a request to dismiss it may come without a
 * callback (the call screen's does), where Robolectric's own shadow would call back a null.
 */
@Implements(KeyguardManager.class)
public class KeyguardShadow extends ShadowKeyguardManager {
    @Implementation
    @Override
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        if (callback != null) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}

/*
 * Animation resource ids; SplashActivity loads fade_in to fade in its logo.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$anim {
    public static int fade_in = 2130771996;
    public static int fade_out = 2130771997;
}

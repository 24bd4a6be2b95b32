/*
 * Launcher icon ids; two of these names also appear in R$drawable with different values.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_foreground = 2131623937;
    public static int ic_launcher_round = 2131623938;
}

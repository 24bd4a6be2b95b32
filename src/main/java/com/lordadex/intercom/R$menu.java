package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$menu {
    /**
     * Menu resource ID; the value must match the compiled menu resource.
     */
    public static int bottom_nav_menu = 2131558400;
}

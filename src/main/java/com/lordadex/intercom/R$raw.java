package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$raw {
    /**
     * Raw resource ID; the value must match the compiled resource table.
     */
    public static int keep = 2131755010;
}

/*
 * Two-level string lookup: the URI's string selects an inner map, then the key selects the value.
 * A null URI or an absent inner map yields null. For example, "a" mapped to {"k":"v"} with key "k"
 * gives "v".
 */
package com.google.android.gms.internal.auth;

import android.net.Uri;

import unnamed.LookupMap;

public final class zzci {
    private final LookupMap zza;

    public zzci(LookupMap store) {
        this.zza = store;
    }

    public final String zza(Uri uri, String unusedFirst, String unusedSecond, String key) {
        LookupMap map = uri != null ? (LookupMap) zza.get(uri.toString()) : null;
        if (map == null) {
            return null;
        }
        return (String) map.get("".concat(key));
    }
}

/*
 * Long-valued flag that parses its stored string with Long.parseLong. When the text is not a valid
 * long, it logs under PhenotypeFlag and returns null: "12" gives 12L, while "1.5" gives null.
 */
package com.google.android.gms.internal.auth;

import android.util.Log;

import unnamed.StringConcat;

final class zzcv extends zzdc {
    public zzcv(zzcz flagProvider, String name, Long value, boolean unusedFlag) {
        super(flagProvider, name, value, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        try {
            return Long.parseLong((String) obj);
        } catch (NumberFormatException e) {
            Log.e("PhenotypeFlag", StringConcat.buildThree("Invalid long value for ", zzc, ": ").append((String) obj).toString());
            return null;
        }
    }
}

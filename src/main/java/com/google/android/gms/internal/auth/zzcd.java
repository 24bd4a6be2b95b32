/*
 * Immutable pair of a Context and a zzdj, with value equality, a matching hash and a FlagsContext
 * toString.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

import unnamed.StringConcat;

final class zzcd extends zzda {
    private final Context zza;
    private final zzdj zzb;

    public zzcd(Context context, zzdj hermeticFileOverrides) {
        this.zza = context;
        this.zzb = hermeticFileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through zzda's accessors, so any zzda with an equal context and equal overrides
        // counts as equal, not only a zzcd.
        if (obj instanceof zzda) {
            zzda other = (zzda) obj;
            if (zza.equals(other.zza()) && zzb.equals(other.zzb())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiplies the context hash, mixed with 1000003, by 1000003 and XORs in the overrides
        // hash, so fields that are equal under equals give equal hashes.
        return ((zza.hashCode() ^ 1000003) * 1000003) ^ zzb.hashCode();
    }

    @Override
    public final String toString() {
        return StringConcat.concatFive("FlagsContext{context=", zza.toString(), ", hermeticFileOverrides=", zzb.toString(), "}");
    }

    @Override
    public final Context zza() {
        return zza;
    }

    @Override
    public final zzdj zzb() {
        return zzb;
    }
}

/*
 * Message holding a latitude and a longitude as doubles, with one shared default instance that is
 * handed to the zzeh base when the class loads. zzg is the single dispatch point: depending on a
 * method code it returns the stored initialization byte, field info, a fresh GeoPoint, a builder
 * seeded with the default instance, or the default instance itself. Any other code updates the
 * initialization byte. The getters read the stored fields directly.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class GeoPoint extends zzeh implements zzfn {
    private static final GeoPoint DEFAULT_INSTANCE;
    private int bitField;
    private double latitude_;
    private double longitude_;
    /**
     * Starts at 2, and zzg's fallback case overwrites it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    static {
        GeoPoint geoPoint = new GeoPoint();
        DEFAULT_INSTANCE = geoPoint;
        // The class and its default instance reach zzeh.zzV before any instance can be handed out.
        zzeh.zzV(GeoPoint.class, geoPoint);
    }

    public static GeoPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final double getLatitude() {
        return this.latitude_;
    }

    public final double getLongitude() {
        return this.longitude_;
    }

    @Override
    public final Object zzg(int method, Object arg0, Object arg1) {
        // Codes are shifted down by one. Method 1 returns the byte, 3 the field info, 4 a new
        // GeoPoint, 5 a builder and 6 the default instance. Any other code, such as 2, stores 1
        // when arg0 is non-null and 0 when it is null.
        int op = method - 1;
        if (op == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (op != 2) {
            if (op != 3) {
                if (op != 4) {
                    if (op != 5) {
                        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new BarcodeOptionsBuilder(DEFAULT_INSTANCE);
            }
            return new GeoPoint();
        }
        Object[] fieldInfo = {"", "", ""};
        return zzeh.zzS(DEFAULT_INSTANCE, "", fieldInfo);
    }
}

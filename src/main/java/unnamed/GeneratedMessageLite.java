/*
 * Holds three string fields and a numeric state, each exposed through a read-only getter, on a
 * message type built on zzeh. Its one default instance is created at class load, passed to
 * zzeh.zzV and returned by getDefaultInstance and zzg.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

final class BundledProtoMessage extends zzeh implements zzfn {
    private static final BundledProtoMessage DEFAULT_INSTANCE;
    private String description = "";
    private int bitField0;
    private int stateValue;
    private String name = "";
    private String label = "";

    public static BundledProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        BundledProtoMessage defaultInstance = new BundledProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        zzeh.zzV(BundledProtoMessage.class, defaultInstance);
    }

    public final String getName() {
        return this.name;
    }

    public final String getLabel() {
        return this.label;
    }

    // Maps the stored number to its 1-based enum value; unknown numbers fall back to 1.
    public final int getState() {
        int i = this.stateValue;
        // Stored values 0, 1 and 2 map to 1, 2 and 3; e.g. a stored 7 gives 0 here and is returned
        // as 1.
        int i2 = i != 0 ? i != 1 ? i != 2 ? 0 : 3 : 2 : 1;
        return i2 == 0 ? 1 : i2;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public final Object zzg(int operation, Object arg1, Object arg2) {
        // Operation 1 returns byte 1, 3 returns the zzS result, 4 a new empty message, 5 a builder
        // over the default instance and 6 the default instance itself; 2 and any other value give
        // null.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzeh.zzS(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldRegistry.fieldInfo, "", "", ""});
            case 3:
                return new BundledProtoMessage();
            case 4:
                return new BarcodeOptionsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}

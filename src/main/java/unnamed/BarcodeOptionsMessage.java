/*
 * Protobuf-lite message holding a bit field, a repeated entries list and a string value, with one
 * default instance built and registered with the zzeh base when the class loads. Its dispatch
 * method answers the runtime's numbered requests by returning a flag byte, a zzS result built from
 * the default instance and BarcodeFormatEnum, a new instance, a builder or the default instance.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeOptionsMessage extends zzeh implements zzfn {
    private static final BarcodeOptionsMessage DEFAULT_INSTANCE;
    private int bitField;
    private zzeo entries;
    private String value = "";

    static {
        BarcodeOptionsMessage barcodeOptionsMessage = new BarcodeOptionsMessage();
        DEFAULT_INSTANCE = barcodeOptionsMessage;
        zzeh.zzV(BarcodeOptionsMessage.class, barcodeOptionsMessage);
    }

    public BarcodeOptionsMessage() {
        // Each new instance takes its entries list from zzP rather than leaving the field null.
        this.entries = zzeh.zzP();
    }

    // Protobuf-lite method dispatch; the operation code is one-based.
    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // Example: i=1 gives the byte 1, i=4 gives i1=3 and a fresh message, i=5 a builder around
        // the default instance, i=6 the default instance, and any other code returns null.
        int i1 = i - 1;
        if (i1 != 0) {
            if (i1 == 2) {
                return zzeh.zzS(DEFAULT_INSTANCE, "", new Object[]{"", "", "", BarcodeFormatEnum.class});
            }
            if (i1 != 3) {
                if (i1 == 4) {
                    return new BarcodeOptionsBuilder(DEFAULT_INSTANCE);
                }
                if (i1 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new BarcodeOptionsMessage();
        }
        return (byte) 1;
    }
}

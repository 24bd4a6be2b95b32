/*
 * Builder for a BarcodeRequest message. Each of its two setters first calls zzm() and then passes
 * the zzdf value to a static BarcodeRequest setter on the message held in zza.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeRequestBuilder extends zzeb implements zzfn {
    public final void setFormat(zzdf value) {
        zzm();
        BarcodeRequest.setFormat((BarcodeRequest) this.zza, value);
    }

    public final void setPreview(zzdf value) {
        zzm();
        BarcodeRequest.setPreview((BarcodeRequest) this.zza, value);
    }

    /**
     * Passes the default instance on to the zzeb base.
     */
    public BarcodeRequestBuilder(zzeh defaultInstance) {
        super(defaultInstance);
    }
}

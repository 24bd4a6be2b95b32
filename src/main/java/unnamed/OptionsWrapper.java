/*
 * Builder-style wrapper over an ML Kit options message. Each setter first calls zzm, then passes
 * the value and zza, cast to OptionsHelper, to the OptionsHelper static method of the same name.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class OptionsWrapper extends zzeb implements zzfn {
   public final void setOption(int value) {
      this.zzm();
      OptionsHelper.setOption(value, (OptionsHelper)this.zza);
   }

   public final void clearOption(int value) {
      this.zzm();
      OptionsHelper.clearOption(value, (OptionsHelper)this.zza);
   }

   public OptionsWrapper(zzeh defaultInstance) {
      super(defaultInstance);
   }
}

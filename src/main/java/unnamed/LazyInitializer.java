/*
 * Builds one of two objects when it is first invoked, with kind choosing which one. target
 * supplies the fragment that the database case needs.
 */
package unnamed;

import com.lordadex.intercom.database.AppDatabase;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/**
 * Lazy values: kind 3 ContactsFragment's AppDatabase, kind 11 QrScannerActivity's ML Kit scanner
 * for QR codes.
 */
public final class LazyInitializer implements Function0 {
    public final Object target;
    public final byte kind;

    public LazyInitializer(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public LazyInitializer(byte kind) {
        this(null, kind);
    }

    @Override
    public final Object invoke() {
        // Only kind 3 reads target, cast to Fragment. requireContext throws IllegalStateException
        // when the fragment is not attached to a context.
        if (kind == 3) {
            return AppDatabase.Companion.getDatabase(((Fragment) target).requireContext());
        }
        // Every kind other than 3 builds the QR scanner, so the one-argument constructor with its
        // null target is enough here. The empty array adds no further formats.
        return BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE, new int[0]).build());
    }
}

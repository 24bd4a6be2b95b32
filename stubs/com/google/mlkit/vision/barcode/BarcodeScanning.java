package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose detector is a
 * native model that cannot load here: the entry point the app builds its scanner through. The
 * scanner decodes the frames it is handed with zxing (see BarcodeScanner).
 */
public class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}

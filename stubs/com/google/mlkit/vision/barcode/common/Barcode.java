package com.google.mlkit.vision.barcode.common;

/** Part of the ML Kit barcode scanning stand-in (see BarcodeScanning): a barcode found in a frame. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}

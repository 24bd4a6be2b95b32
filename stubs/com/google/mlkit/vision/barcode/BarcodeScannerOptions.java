package com.google.mlkit.vision.barcode;

/** Part of the ML Kit barcode scanning stand-in (see BarcodeScanning): the formats to look for. */
public class BarcodeScannerOptions {
    final int[] formats;

    BarcodeScannerOptions(int[] formats) {
        this.formats = formats;
    }

    public static class Builder {
        /**
         * Without setBarcodeFormats the scanner reads nothing, while ML Kit's default looks for
         * every format.
         */
        private int[] formats = new int[0];

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = new int[moreFormats.length + 1];
            formats[0] = format;
            System.arraycopy(moreFormats, 0, formats, 1, moreFormats.length);
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}

package com.google.mlkit.vision.common;

import android.media.Image;

/**
 * Part of the ML Kit barcode scanning stand-in (see com.google.mlkit.vision.barcode.BarcodeScanning):
 * the camera frame handed to the scanner, in place of vision-common's, which needs ML Kit started
 * by its init provider. The rotation does not matter to the QR reader.
 */
public class InputImage {
    private final Image mediaImage;

    private InputImage(Image mediaImage) {
        this.mediaImage = mediaImage;
    }

    /**
     * rotationDegrees is not checked, while ML Kit throws for values other than 0, 90, 180 or 270.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image);
    }

    public Image getMediaImage() {
        return mediaImage;
    }
}

/*
 * Feeds camera frames to barcode scanning for QrScannerActivity. CameraX calls analyze per frame;
 * the scan runs asynchronously as an ML Kit task, and the frame is released only once that task
 * finishes.
 */
package unnamed;

import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.lordadex.intercom.QrScannerActivity;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

/**
 * The scanner's ImageAnalysis analyzer: each camera frame goes to the ML Kit barcode scanner; the
 * barcodes found go to DispatchFunction kind 7 and the frame is closed when the scan completes.
 */
public final class FrameAnalyzer implements ImageAnalysis.Analyzer {
    public final QrScannerActivity activity;

    public FrameAnalyzer(QrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        // A frame without an image is closed at once, as an unclosed frame holds back delivery of
        // the next one.
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        // The rotation lets the scanner read codes from a sideways camera image; the complete
        // listener below fires on success and failure alike, so every scanned frame gets closed.
        InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
        ((BarcodeScanner) activity.barcodeScanner.getValue()).process(image)
                .addOnSuccessListener(new MultiCallback(new DispatchFunction(activity, (byte) 7), (byte) 0))
                .addOnCompleteListener(new MultiCallback(imageProxy, (byte) 0));
    }
}

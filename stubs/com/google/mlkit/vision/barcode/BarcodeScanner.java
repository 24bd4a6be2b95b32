package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the ML Kit barcode scanning stand-in (see BarcodeScanning): reads the QR codes in a
 * camera frame (an InputImage made from a YUV_420_888 media image) with zxing's QR reader, from
 * the frame's luminance plane. Like ML Kit it answers with a task holding the barcodes found,
 * an empty list when the frame shows none. QR is the one format the app asks for.
 */
public class BarcodeScanner {
    private final boolean readsQr;

    BarcodeScanner(BarcodeScannerOptions options) {
        boolean qr = false;
        for (int format : options.formats) {
            qr |= format == Barcode.FORMAT_QR_CODE;
        }
        readsQr = qr;
    }

    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        // Without the QR format among the options, the task always holds an empty list, where ML
        // Kit would read the formats asked for.
        if (readsQr) {
            Image frame = image.getMediaImage();
            Image.Plane luminance = frame.getPlanes()[0];
            ByteBuffer buffer = luminance.getBuffer().duplicate();
            buffer.rewind();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, luminance.getRowStride(), frame.getHeight(),
                    0, 0, frame.getWidth(), frame.getHeight(), false);
            try {
                // Gives at most one QR code per frame, where ML Kit returns every barcode in view,
                // and the Barcode carries only its raw text.
                found.add(new Barcode(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (NotFoundException | ChecksumException | FormatException e) {
                // No readable QR code in this frame.
            }
        }
        return Tasks.forResult(found);
    }
}

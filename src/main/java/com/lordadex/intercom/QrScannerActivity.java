/*
 * Shows a QR scanning screen. onCreate builds a single-thread executor, the layout and two buttons
 * served by ScannerClickListener. If camera permission is already granted, it waits for the
 * CameraX provider and passes it to a TaskRunner on the main thread. Without permission, or on any
 * setup exception, it shows a toast and finishes; onDestroy shuts the executor down.
 */
package com.lordadex.intercom;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.TaskRunner;
import unnamed.ScannerClickListener;
import unnamed.LazyInitializer;

public final class QrScannerActivity extends AppCompatActivity {

    public final String logTag = "QrScannerActivity";
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public boolean analysisActive;
    public boolean flashEnabled;
    /**
     * Assigned at the start of onCreate and shut down in onDestroy.
     */
    public ExecutorService cameraExecutor;

    public final Lazy barcodeScanner;

    /**
     * LazyInitializer builds the barcode scanner on first access rather than when the activity is
     * constructed.
     */
    public QrScannerActivity() {
        LazyInitializer scannerInitializer = new LazyInitializer((byte) 11);
        barcodeScanner = LazyKt.lazy(scannerInitializer);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        try {
            // One worker thread means frames handed to it are processed one at a time, in order.
            // Made first, so onDestroy finds it even when the layout fails.
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            this.cameraExecutor = singleThreadExecutor;

            setContentView(R.layout.activity_qr_scanner);

            ImageButton btnCloseScanner = (ImageButton) findViewById(R.id.btnCloseScanner);
            btnCloseScanner.setOnClickListener(new ScannerClickListener(this, (byte) 0));

            ImageButton btnToggleFlashlight = (ImageButton) findViewById(R.id.btnToggleFlashlight);
            btnToggleFlashlight.setOnClickListener(new ScannerClickListener(this, (byte) 1));

            // Permission is only checked here, never requested; if it is missing, the activity
            // closes.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
                // getInstance completes asynchronously, and the listener runs on the main thread
                // once the provider is ready.
                cameraProviderFuture.addListener(new TaskRunner(this, cameraProviderFuture, (byte) 4), ContextCompat.getMainExecutor(this));
            } else {
                Toast.makeText(this, "Camera permission required to scan QR codes", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            Log.e(this.logTag, "Crash in onCreate", e);
            Toast.makeText(this, "Failed to initialize scanner", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExecutorService executorService = this.cameraExecutor;
        if (executorService != null) {
            // shutdown accepts no new tasks but lets queued frames finish, and it does not wait
            // for them.
            executorService.shutdown();
        } else {
            // Reached only if cameraExecutor was never assigned, which means
            // newSingleThreadExecutor itself threw in onCreate.
            Intrinsics.throwUninitializedPropertyAccessException("cameraExecutor");
            throw null;
        }
    }
}

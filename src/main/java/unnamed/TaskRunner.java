package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.SurfaceProcessorWithExecutor;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoOutput;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.view.PreviewView;

import com.lordadex.intercom.MyFirebaseMessagingService;
import com.lordadex.intercom.QrScannerActivity;
import com.lordadex.intercom.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.database.DatabaseReference;
import com.razorpay.RazorpayInitializer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

// Runs one of several deferred actions on a target and an argument, selected by kind.
public final class TaskRunner implements Runnable {
    /**
     * Selects the action run() performs: kinds 0 to 19 have their own cases, and any other value
     * falls to the VideoSource action.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    public TaskRunner(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The target and argument are cast only here, so a kind that does not match the stored objects
     * fails with ClassCastException when run, not when constructed.
     */
    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                LiveDataObservable.b((LiveDataObservable) target, (ResultCallback) argument);
                return;
            case 1:
                MetadataImageReader.a((MetadataImageReader) target, (ImageReaderProxy.OnImageAvailableListener) argument);
                return;
            case 2:
                SerializableHolder serializableHolder = (SerializableHolder) target;
                DatabaseReference databaseReference = (DatabaseReference) argument;
                int serviceFlag = MyFirebaseMessagingService.DEFAULT_FLAG;
                // Any exception while detaching the status listener is swallowed. A null listener
                // in the holder means there is nothing to remove.
                try {
                    CallStatusListener callStatusListener = (CallStatusListener) serializableHolder.value;
                    if (callStatusListener != null) {
                        databaseReference.removeEventListener(callStatusListener);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                Preview.a((Preview.SurfaceProvider) target, (SurfaceRequest) argument);
                return;
            case 4:
                QrScannerActivity qrScannerActivity = (QrScannerActivity) target;
                ListenableFuture listenableFuture = (ListenableFuture) argument;
                int activityFlag = QrScannerActivity.DEFAULT_FLAG;
                try {
                    // get() blocks until the provider future completes. A failed future throws,
                    // and the catch below turns that into a log entry and a toast.
                    qrScannerActivity.cameraProvider = (ProcessCameraProvider) listenableFuture.get();
                    PreviewView previewView = (PreviewView) qrScannerActivity.findViewById(R.id.cameraPreviewView);
                    Preview previewBuild = new Preview.Builder().build();
                    previewBuild.setSurfaceProvider(previewView.getSurfaceProvider());
                    // Strategy 0 is ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST, so frames that arrive
                    // while the analyzer is busy are dropped in favor of the newest.
                    ImageAnalysis imageAnalysisBuild = new ImageAnalysis.Builder().setBackpressureStrategy(0).build();
                    ExecutorService executorService = qrScannerActivity.cameraExecutor;
                    // Without the activity's executor the analyzer cannot be set. Either way an
                    // exception reaches the catch below, and the camera stays unbound.
                    if (executorService == null) {
                        StringUtils2.throwUninitialized("cameraExecutor");
                        throw null;
                    }
                    imageAnalysisBuild.setAnalyzer(executorService, new FrameAnalyzer(qrScannerActivity));
                    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                    cameraSelector.getClass();
                    ProcessCameraProvider processCameraProvider = qrScannerActivity.cameraProvider;
                    // Unbinding first keeps use cases from an earlier start from staying bound
                    // next to the new preview and analyzer.
                    if (processCameraProvider != null) {
                        processCameraProvider.unbindAll();
                    }
                    ProcessCameraProvider processCameraProvider2 = qrScannerActivity.cameraProvider;
                    // The camera stays null when no provider was obtained.
                    qrScannerActivity.camera = processCameraProvider2 != null ? processCameraProvider2.bindToLifecycle(qrScannerActivity, cameraSelector, previewBuild, imageAnalysisBuild) : null;
                    return;
                } catch (Exception e) {
                    Log.e(qrScannerActivity.logTag, "Error starting CameraX", e);
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(qrScannerActivity, "Camera error: " + e.getLocalizedMessage(), 0).show();
                    return;
                }
            case 5:
                RazorpayInitializer.a((RazorpayInitializer) target, (Context) argument);
                return;
            case 6:
                Recorder.h((Recorder) target, (VideoOutput.SourceState) argument);
                return;
            case 7:
                Recorder.k((Recorder) target, (Encoder) argument);
                return;
            case 8:
                ((TypefaceCallback) target).applyTypeface((Typeface) argument);
                return;
            case 9:
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) target, (SurfaceRequest) argument);
                return;
            case 10:
                SurfaceProcessorWithExecutor.a((SurfaceProcessorWithExecutor) target, (SurfaceOutput) argument);
                return;
            case 11:
                TakePictureRequest.c((TakePictureRequest) target, (ImageProxy) argument);
                return;
            case 12:
                TakePictureRequest.b((TakePictureRequest) target, (ImageCapture.OutputFileResults) argument);
                return;
            case 13:
                TakePictureRequest.a((TakePictureRequest) target, (ImageCaptureException) argument);
                return;
            case 14:
                Threads.a((Runnable) target, (CountDownLatch) argument);
                return;
            case 15:
                Runnable runnable = (Runnable) target;
                Releasable releasable = (Releasable) argument;
                // The release runs in finally, so it happens even when the runnable throws. The
                // exception still propagates to the caller.
                try {
                    runnable.run();
                    return;
                } finally {
                    releasable.release();
                }
            case 16:
                UserMetadata.b((UserMetadata) target, (List) argument);
                return;
            case 17:
                VideoCapture.c((VideoCapture) target, (DeferrableSurface) argument);
                return;
            case 18:
                VideoFileRenderer.b((VideoFileRenderer) target, (VideoFrame) argument);
                return;
            case 19:
                VideoFileRenderer.d((VideoFileRenderer) target, (CountDownLatch) argument);
                return;
            // Also covers kind 20 and any unlisted value.
            default:
                VideoSource.b((VideoSource) target, (VideoFrame) argument);
                return;
        }
    }
}

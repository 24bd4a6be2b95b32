// Library cases of TaskRunner (R8 merged CameraX, Razorpay, ResourcesCompat, Threads, Crashlytics
// and WebRTC lambdas with the app's ones), moved here unchanged from TaskRunner.run()'s switch.
// A record only: this fragment is left out of the compile.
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

/**
 * Dispatches one call per kind: target and argument are cast to the types that case expects and
 * handed to a single method. A mismatched pair therefore throws ClassCastException at the cast,
 * before any call is made.
 */
final class TaskRunnerLibraryCases {
    static void run(byte kind, Object target, Object argument) {
        // kind is a byte, so values from -128 to 127 reach this switch, and 2, 4 and every
        // negative kind go to default. For example, kind 2 with a VideoSource target and a
        // VideoFrame argument runs the default call.
        switch (kind) {
            case 0:
                // Every case returns right after its one call, so no case falls through into the
                // next.
                LiveDataObservable.b((LiveDataObservable) target, (ResultCallback) argument);
                return;
            case 1:
                MetadataImageReader.a((MetadataImageReader) target, (ImageReaderProxy.OnImageAvailableListener) argument);
                return;
            case 3:
                // Here the target is a Preview.SurfaceProvider, not a Preview, and the request is
                // the argument.
                Preview.a((Preview.SurfaceProvider) target, (SurfaceRequest) argument);
                return;
            case 5:
                // Case 5 is the only one whose argument is a Context.
                RazorpayInitializer.a((RazorpayInitializer) target, (Context) argument);
                return;
            case 6:
                // Cases 6 and 7 share a Recorder target and differ only in the argument: a source
                // state or an encoder.
                Recorder.h((Recorder) target, (VideoOutput.SourceState) argument);
                return;
            case 7:
                Recorder.k((Recorder) target, (Encoder) argument);
                return;
            case 8:
                ((TypefaceCallback) target).applyTypeface((Typeface) argument);
                return;
            case 9:
                // Cases 9 and 10 share a SurfaceProcessorWithExecutor target and are told apart by
                // a request argument or an output argument.
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) target, (SurfaceRequest) argument);
                return;
            case 10:
                SurfaceProcessorWithExecutor.a((SurfaceProcessorWithExecutor) target, (SurfaceOutput) argument);
                return;
            case 11:
                // Cases 11 to 13 share a TakePictureRequest target, and the argument is an image,
                // saved-file results or a capture exception.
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
                    // The return inside try still passes through finally, so release runs once on
                    // the normal path as well.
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
                // Cases 18 and 19 share a VideoFileRenderer target; one takes a frame and the
                // other a latch.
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

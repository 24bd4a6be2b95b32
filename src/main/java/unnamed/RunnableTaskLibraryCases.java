// Library cases of RunnableTask (R8 merged Razorpay, Guava/androidx futures, Firebase, CameraX,
// androidx.activity, Crashlytics, WebRTC EglRenderer, firebase-messaging and datatransport lambdas
// with the app's one), moved here unchanged from RunnableTask: the library-only constructor and
// the run() switch's library cases. A record only: this fragment is left out of the compile.
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.util.Log;
import android.view.View;
import androidx.activity.ComponentActivity;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.video.internal.BufferProvider;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.view.CameraController;
import androidx.fragment.app.FragmentActivity;
import com.lordadex.intercom.CallActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.InternalTokenResult;
import com.google.firebase.messaging.ImageDownload;
import com.razorpay.$O0Oo$oo0o;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Holds a kind-keyed dispatch. run casts target and argument to the types the chosen case needs,
 * so a kind paired with non-matching objects throws ClassCastException before any work is done.
 */
final class RunnableTaskLibraryCases {
    /**
     * Always uses kind 1 and ignores option, so this pair only ever goes to the future-forwarding
     * case.
     */
    public RunnableTask(DeferredFuture target, ListenableFuture argument, int option) {
        kind = 1;
        // target and argument form the pair that run receives for kind 1: the deferred future and
        // its source.
        this.target = target;
        this.argument = argument;
    }

    /**
     * Static form of the dispatch that takes kind, target and argument as parameters. Every case
     * returns right after its work, so no case falls through into the next.
     */
    static void run(byte kindValue, Object target, Object argument) {
        // Case labels run from 0 to 28 except 10, which has no case and so lands in default like
        // any other unknown kind.
        switch (kindValue) {
            case 0:
                // Kind 0 forwards target and argument, the latter cast to Context, to a static
                // helper and does nothing else.
                $O0Oo$oo0o.a(($O0Oo$oo0o) target, (Context) argument);
                return;
            case 1:
                {
                    // carries the outcome of the source future over to the deferred one
                    DeferredFuture deferred = (DeferredFuture) target;
                    // Typed as Future because only isCancelled and the completed result are used.
                    Future future = (ListenableFuture) argument;
                    try {
                        // A cancelled source cancels the deferred future without interrupting it,
                        // and clears pending first.
                        if (future.isCancelled()) {
                            deferred.pending = null;
                            deferred.cancel(false);
                        } else {
                            try {
                                if (false) {
                                    throw (ExecutionException) null;
                                }
                                // The value is dropped here; only a failure is copied. An
                                // ExecutionException passes on its cause, and any other throwable
                                // passes on as it is.
                                FutureUtils.getDone(future);
                            } catch (ExecutionException ex) {
                                // The cause is unwrapped, so a source that failed with an
                                // IOException gives the deferred future that IOException, not the
                                // ExecutionException around it.
                                deferred.setException(ex.getCause());
                            } catch (Throwable t) {
                                // This also catches errors and runtime exceptions thrown by
                                // getDone itself, so none of them escapes run.
                                deferred.setException(t);
                            }
                        }
                    } finally {
                        // In finally, so complete(null) is reached after success, failure and
                        // cancellation alike.
                        deferred.complete(null);
                    }
                    return;
                }
            case 2:
                ((DeferredFuture) target).complete((Result) argument);
                return;
            case 3:
                // Kinds 3 and 4 pass a token result to a change listener through a static helper
                // of their token provider, and each needs its own result type.
                AndroidAppCheckTokenProvider.f((TokenProvider.TokenChangeListener) target, (AppCheckTokenResult) argument);
                return;
            case 4:
                AndroidAuthTokenProvider.c((TokenProvider.TokenChangeListener) target, (InternalTokenResult) argument);
                return;
            case 5:
                {
                    Releasable releasable = (Releasable) target;
                    Runnable task = (Runnable) argument;
                    // The releasable is released even when the task throws, and the exception
                    // still propagates.
                    try {
                        // release runs on the same thread, right after the task.
                        task.run();
                    } finally {
                        releasable.release();
                    }
                    return;
                }
            case 6:
                // Kinds 6 to 9 all forward to static helpers on AudioSource. Kind 6 takes a
                // callback as its target, while kinds 7 to 9 take the source itself.
                AudioSource.b((AudioSource.AudioSourceCallback) target, (Throwable) argument);
                return;
            case 7:
                AudioSource.e((AudioSource) target, (ResultCallback) argument);
                return;
            case 8:
                AudioSource.h((AudioSource) target, (AudioSource.AudioSourceCallback) argument);
                return;
            case 9:
                AudioSource.c((AudioSource) target, (BufferProvider) argument);
                return;
            case 11:
                // Kinds 11 to 28 follow one pattern: a single static helper call with both objects
                // cast and nothing before or after it.
                Camera2CameraControlImpl.b((Camera2CameraControlImpl) target, (ResultCallback) argument);
                return;
            case 12:
                Camera2CameraControlImpl.e((Camera2CameraControlImpl) target, (CameraCaptureCallback) argument);
                return;
            case 13:
                CameraController.d((CameraController) target, (CameraSelector) argument);
                return;
            case 14:
                CameraRepository.a((CameraRepository) target, (CameraInternal) argument);
                return;
            case 15:
                CameraX.a((CameraX) target, (ResultCallback) argument);
                return;
            case 16:
                // FragmentActivity is a ComponentActivity, so the cast target fits this helper
                // declared on its superclass.
                ComponentActivity._access$addObserverForBackInvoker((FragmentActivity) target, (androidx.activity.a) argument);
                return;
            case 17:
                ConstantObservable.a((ConstantObservable) target, (Observable.Observer) argument);
                return;
            case 18:
                CrashlyticsCore.h((CrashlyticsCore) target, (Map) argument);
                return;
            case 19:
                CrashlyticsCore.c((CrashlyticsCore) target, (Throwable) argument);
                return;
            case 20:
                CrashlyticsCore.d((CrashlyticsCore) target, (String) argument);
                return;
            case 21:
                DefaultSurfaceProcessor.i((DefaultSurfaceProcessor) target, (SurfaceOutput) argument);
                return;
            case 22:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) target, (SurfaceRequest) argument);
                return;
            case 23:
                {
                    DeferrableSurface surface = (DeferrableSurface) target;
                    // The helper takes the string first and the surface second.
                    DeferrableSurface.a((String) argument, surface);
                    return;
                }
            case 24:
                EglRenderer.g((EglRenderer) target, (Runnable) argument);
                return;
            case 25:
                EglRenderer.e((EglRenderer) target, (CountDownLatch) argument);
                return;
            case 26:
                EncoderImpl.k((EncoderImpl) target, (ResultCallback) argument);
                return;
            case 27:
                ImageAnalysis.a((SafeCloseImageReaderProxy) target, (SafeCloseImageReaderProxy) argument);
                return;
            case 28:
                ImageDownload.s((ImageDownload) target, (TaskCompletionSource) argument);
                return;
            // Covers every other kind, including negative bytes and values above 28. Passing false
            // to jobFinished asks JobScheduler not to reschedule the job.
            default:
                {
                    // Cast to the scheduler service but used only through the JobService method
                    // jobFinished.
                    JobService service = (JobInfoSchedulerService) target;
                    JobParameters parameters = (JobParameters) argument;
                    int jobId = JobInfoSchedulerService.a;
                    // The parameters passed in are what identify the job being finished.
                    service.jobFinished(parameters, false);
                    return;
                }
        }
    }
}

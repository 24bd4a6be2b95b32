// Library cases of TimeoutRunnable (R8 merged androidx.core, CameraX, Material, credentials, WebRTC,
// Firebase installations, emoji2 and lifecycle lambdas with the app's ones), moved here unchanged
// from TimeoutRunnable.run()'s switch. A record only: this fragment is left out of the compile.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController;
import com.lordadex.intercom.CallService;
import com.lordadex.intercom.ChatActivity;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.installations.FirebaseInstallations;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.concurrent.CountDownLatch;
import org.webrtc.EglBase;
import org.webrtc.EglBase10Impl;
import org.webrtc.EglBase14Impl;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFrame;

/**
 * Each case casts obj to one type and calls a single method on it, so a mismatched obj throws
 * ClassCastException at the cast.
 */
final class TimeoutRunnableLibraryCases {
    static void run(byte kind, Object obj) {
        // Only case 0 sets or reads relaunch, and starting it at 0 means recreate() is used unless
        // case 0 sets it.
        int relaunch = 0;
        // Kinds 1 and 5 have no case here, so they fall to default and then need a
        // SurfaceProcessorNode.
        switch (kind) {
            // Case 0 recreates the activity by one of three routes: plain recreate() on SDK 28 and
            // up or on any fallback, a reflective invoke on SDK 26 and 27, or recreate() wrapped
            // in lifecycle callbacks below 26.
            case 0:
                // Does nothing once the activity is finishing. Only SDK 26 and 27 can use the
                // reflective relaunch; every other version, and every failure, ends in plain
                // recreate().
                Activity activity = (Activity) obj;
                if (!activity.isFinishing()) {
                    // b3.g and b3.f are read once up front. The handler posts every a60 task
                    // below, and the method is the one invoked on SDK 26 and 27.
                    Handler handler = b3.g;
                    Method method = b3.f;
                    int sdk = Build.VERSION.SDK_INT;
                    // For example, on SDK 30 recreate() runs at once and no b3 field beyond g and
                    // f is read.
                    if (sdk >= 28) {
                        activity.recreate();
                        return;
                    }
                    // On 26 and 27 the relaunch needs the reflected method, so without it
                    // recreate() is used.
                    if ((sdk == 26 || sdk == 27) && method == null) {
                        activity.recreate();
                        return;
                    }
                    // When both are null the reflective path is skipped.
                    if (b3.e == null && b3.d == null) {
                        activity.recreate();
                        return;
                    }
                    // Anything thrown below, including the rethrows from the inner blocks, lands
                    // in the outer catch, so the activity is still recreated.
                    try {
                        // A null from b3.c or b3.b falls back to recreate() before any callbacks
                        // are registered, so there is nothing to undo.
                        Object token = b3.c.get(activity);
                        if (token == null) {
                            activity.recreate();
                            return;
                        }
                        // activityThread is the object the reflected method is invoked on.
                        Object activityThread = b3.b.get(activity);
                        if (activityThread == null) {
                            activity.recreate();
                            return;
                        }
                        Application application = activity.getApplication();
                        // a3 wraps this activity, and the same object is passed to every a60 post
                        // below.
                        a3 callbacks = new a3(activity);
                        // After this registration every path, success or throw, posts an a60 task
                        // with the same application and callbacks.
                        application.registerActivityLifecycleCallbacks(callbacks);
                        // This kind-2 post carries the token with the callbacks, while the kind-3
                        // posts below carry the application instead.
                        handler.post(new a60(callbacks, token, (byte) 2));
                        // relaunch becomes 1 only on SDK 26 or 27; other versions reaching here
                        // call recreate() instead.
                        if (sdk == 26 || sdk == 27) {
                            relaunch = 1;
                        }
                        if (relaunch != 0) {
                            try {
                                // num and bool are boxed once and reused for the matching
                                // parameters of the invoke.
                                Integer num = 0;
                                Boolean bool = Boolean.FALSE;
                                // After the token the arguments are fixed: nulls, a zero and false
                                // flags.
                                method.invoke(activityThread, token, null, null, num, bool, null, null, bool, bool);
                            } catch (Throwable e) {
                                // The cleanup post comes before the rethrow, so the callbacks are
                                // handed off even when invoke fails.
                                handler.post(new a60(application, callbacks, (byte) 3));
                                // The rethrow reaches the outer catch, which then calls
                                // recreate().
                                throw e;
                            }
                            // On success the same cleanup post follows, and the method returns
                            // without calling recreate().
                            handler.post(new a60(application, callbacks, (byte) 3));
                            return;
                        }
                        // This is reached only below SDK 26, since 26 and 27 set relaunch and 28
                        // and up returned earlier.
                        try {
                            activity.recreate();
                        } catch (Throwable e) {
                            handler.post(new a60(application, callbacks, (byte) 3));
                            throw e;
                        }
                        handler.post(new a60(application, callbacks, (byte) 3));
                    } catch (Throwable e) {
                        // If recreate() already threw in the block above, it is called a second
                        // time here.
                        activity.recreate();
                        return;
                    }
                }
                return;
            case 2:
                ((CameraStateRegistry.OnOpenAvailableListener) obj).onOpenAvailable();
                return;
            case 3:
                ((CameraStateRegistry.OnConfigureAvailableListener) obj).onConfigureAvailable();
                return;
            case 4:
                ((CarouselLayoutManager) obj).k0();
                return;
            case 6:
                ((zk) obj).s(true);
                return;
            case 7:
                // The pending runnable runs at most once per set and is cleared only after it
                // returns; if it throws, b stays set.
                rm holder = (rm) obj;
                Runnable runnable = holder.b;
                if (runnable != null) {
                    runnable.run();
                    // Clearing after the run means that a new b set during run() is wiped here.
                    holder.b = null;
                    return;
                }
                return;
            case 8:
                vm.b((vm) obj);
                return;
            case 9:
                CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$5hlDM94MjJzc7w2nd16ozsS7vqI((CredentialProviderCreatePublicKeyCredentialController) obj);
                return;
            case 10:
                // Unlike case 12, case 10 passes an nf object to the DefaultSurfaceProcessor
                // static rather than a DefaultSurfaceProcessor.
                DefaultSurfaceProcessor.d((nf) obj);
                return;
            case 11:
                ((SurfaceOutput) obj).close();
                return;
            case 12:
                DefaultSurfaceProcessor.f((DefaultSurfaceProcessor) obj);
                return;
            case 13:
                DeferrableSurfaces.c((ListenableFuture) obj);
                return;
            case 14:
                xv delegate = (xv) obj;
                // Read once so that s() and m receive the same value.
                boolean isPopupShowing = delegate.h.isPopupShowing();
                delegate.s(isPopupShowing);
                // m is written after s() returns, so s() still sees the earlier m while it runs.
                delegate.m = isPopupShowing;
                return;
            case 15:
                EglBase10Impl.EglConnection.b((EglBase10Impl.EglConnection) obj);
                return;
            case 16:
                EglBase14Impl.EglConnection.a((EglBase14Impl.EglConnection) obj);
                return;
            case 17:
                EglRenderer.c((EglRenderer) obj);
                return;
            case 18:
                ((EglBase.EglConnection) obj).release();
                return;
            case 19:
                FirebaseInstallations.d((FirebaseInstallations) obj);
                return;
            case 20:
                y10 loader = (y10) obj;
                // If the callback has already been cleared, nothing is loaded.
                synchronized (loader.c) {
                    // A null g returns before c() is called, so nothing is loaded, neither
                    // callback method runs and b() is skipped too.
                    if (loader.g == null) {
                        return;
                    }
                }
                try {
                    // c() runs outside the lock, and a throw from it goes straight to the outer
                    // catch and callback Q.
                    j20 font = loader.c();
                    int status = font.e;
                    if (status == 2) {
                        synchronized (loader.c) {
                        }
                    }
                    // Any status other than 0 is reported through callback Q, not R.
                    if (status != 0) {
                        // For example, status 1 throws here with "(1)" in the message, and the
                        // outer catch hands that exception to Q.
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    cl repo;
                    // Each beginSection has exactly one endSection on both the normal and the
                    // exception path, which keeps trace sections balanced.
                    try {
                        // This section covers both the typeface build and the file mapping.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        j20[] fonts = {font};
                        Typeface typeface = g51.a.b(context, fonts, 0);
                        // Both the typeface and the buffer are built before the null check, so a
                        // missing buffer is found only after the typeface exists.
                        MappedByteBuffer buffer = hm0.q(loader.a, font.a);
                        // Both the typeface and the mapped buffer are required.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new cl(typeface, zf.G(buffer));
                        } catch (Throwable e) {
                            Trace.endSection();
                            throw e;
                        }
                        Trace.endSection();
                    } catch (Throwable e) {
                        Trace.endSection();
                        throw e;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock, since it may have been cleared
                    // while loading; then the result is dropped.
                    synchronized (loader.c) {
                        fa0 callback = loader.g;
                        if (callback != null) {
                            callback.R(repo);
                        }
                    }
                    // loader.b() runs after both success and failure.
                    loader.b();
                    return;
                } catch (Throwable e) {
                    synchronized (loader.c) {
                        fa0 callback = loader.g;
                        if (callback != null) {
                            // Q receives the original throwable, including the RuntimeExceptions
                            // raised above for a bad status or an unopened file.
                            callback.Q(e);
                        }
                    }
                    // b() runs here even when g was null, since only the Q call sits under the
                    // null check.
                    loader.b();
                    return;
                }
            case 21:
                ((VideoFrame.I420Buffer) obj).release();
                return;
            case 22:
                ((Preview) obj).notifyReset();
                return;
            case 23:
                ProcessCameraProvider.c((ProcessCameraProvider) obj);
                return;
            case 24:
                // ON_PAUSE is sent when b is 0. ON_STOP follows only when a is also 0 and c is
                // set, so a stop never precedes a pause.
                mp0 owner = (mp0) obj;
                androidx.lifecycle.a registry = owner.f;
                // For example, with b 0 and a 0, both ON_PAUSE and ON_STOP are sent and d becomes
                // true. With b 1 and a 0, ON_STOP is sent only if c was already true from an
                // earlier run.
                if (owner.b == 0) {
                    owner.c = true;
                    registry.e(pc0.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(pc0.ON_STOP);
                    // d is set only together with ON_STOP.
                    owner.d = true;
                    return;
                }
                return;
            case 25:
                Recorder.b((Encoder) obj);
                return;
            case 26:
                hd tracker = (hd) obj;
                // b is cleared before anything else. While the drag helper still reports true, d
                // is called again with the same c; otherwise, in state 2, c goes to x().
                tracker.b = false;
                // tracker.e is cast to SideSheetBehavior, so any other e throws ClassCastException
                // after b has already been cleared.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.e;
                s71 dragHelper = sideSheetBehavior.i;
                // A null i skips f() and goes straight to the h == 2 check.
                if (dragHelper != null && dragHelper.f()) {
                    tracker.d(tracker.c);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    // In any state other than 2, with f() false, nothing runs and b stays false.
                    sideSheetBehavior.x(tracker.c);
                    return;
                } else {
                    return;
                }
            case 27:
                SilentAudioStream.a((AudioStream.AudioStreamCallback) obj);
                return;
            case 28:
                ((CountDownLatch) obj).countDown();
                return;
            // Reached by kind 29 and any other value not listed above.
            default:
                SurfaceProcessorNode.c((SurfaceProcessorNode) obj);
                return;
        }
    }
}

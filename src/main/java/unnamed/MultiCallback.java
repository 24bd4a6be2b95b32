package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.CameraController;
import androidx.camera.view.RotationProvider;

import com.lordadex.intercom.CallActivity;
import com.lordadex.intercom.QrScannerActivity;
import com.lordadex.intercom.R;
import com.lordadex.intercom.SetupWizardActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

/**
 * One adapter for many callback interfaces. target holds the object each branch casts to, and kind
 * picks the branch in methods that switch on it. A kind paired with the wrong target type fails
 * with ClassCastException.
 */
public final class MultiCallback implements Deferred.DeferredHandler, ResultCallback, OnCompleteListener, RotationProvider.Listener, Continuation, GuardedTask, ChipSelectionListener, ImageAnalysis.Analyzer, ResolutionFilter, ImageReaderProxy.OnImageAvailableListener, AsyncFunction, OnSuccessListener, SurfaceRequest.TransformationInfoListener, EventTransformer, EventListener.Factory, VideoSink {
    public final byte kind;
    public final Object target;

    public MultiCallback(CallManager callManager, BackGestureCallback callback) {
        // Kind 3 selects the teardown-auth branch of onComplete; callManager is not stored.
        kind = 3;
        this.target = callback;
    }

    public MultiCallback(Object obj, byte k) {
        this.kind = k;
        this.target = obj;
    }

    @Override
    public void analyze( ImageProxy imageProxy) {
        ImageAnalysis.b((ImageAnalysis.Analyzer) this.target, imageProxy);
    }

    @Override
    public ListenableFuture apply( Object obj) {
        return ProcessCameraProvider.a((CameraX) this.target, (Void) obj);
    }

    @Override
    public void onChipsChanged(ChipGroup group, ArrayList ids) {
        CallLogFragment fragment = (CallLogFragment) target;
        // An empty selection leaves callFilter unchanged and skips the refresh.
        if (ids.isEmpty()) {
            return;
        }
        // Only the first selected id counts. An id matching no chip keeps the previous callFilter
        // but still refreshes the list.
        Integer id = (Integer) CollectionHelper.firstItem(ids);
        if (id == null || id.intValue() != R.id.chipAll) {
            if (id == null || id.intValue() != R.id.chipIncoming) {
                if (id == null || id.intValue() != R.id.chipOutgoing) {
                    if (id != null && id.intValue() == R.id.chipMissed) {
                        fragment.callFilter = "missed";
                    }
                } else {
                    fragment.callFilter = "outgoing";
                }
            } else {
                fragment.callFilter = "incoming";
            }
        } else {
            fragment.callFilter = "all";
        }
        fragment.refreshList();
    }

    /**
     * POSTs a gzip-compressed JSON body. The result holds the status, a redirect URL for 301, 302
     * or 307, and a delay parsed from a 200 body, which is 0 otherwise.
     */
    public SendResponse send(DataHolder request) throws IOException {
        CctTransport transport = (CctTransport) this.target;
        URL url = (URL) request.first;
        String requestTag = TransportLog.getTag("CctTransportBackend");
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connecting may take up to 30 s and reading up to 130 s.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(130000);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; the Location URL is handed back so the caller decides
        // whether to retry.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) request.third;
        if (str != null) {
            // The API key header is sent only when one is supplied.
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Only opening and writing the request body map failures to synthetic status codes.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            transport.requestEncoder.encode((RequestPayload) request.second, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new SendResponse(500, null, 0);
        } catch (EncodingException | IOException e2) {
            TransportLog.error(e2, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new SendResponse(400, null, 0);
        }
        // From here on, I/O failures propagate as IOException instead of being mapped to 400 or
        // 500.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = TransportLog.getTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new SendResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
        }
        if (responseCode != 200) {
            return new SendResponse(responseCode, null, 0);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).delayMillis;
            return new SendResponse(responseCode, null, waitMillis);
        }
    }

    @Override
    public EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }

    public boolean commitContent(CompatWrapper wrapper, int flags, Bundle opts) {
        ContentView contentView = (ContentView) this.target;
        int i = Build.VERSION.SDK_INT;
        // On API 25 and later, flag bit 1 makes the content permission be requested first. If that
        // fails, the content is rejected.
        if (i >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentHolder) wrapper.wrapped).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentHolder) wrapper.wrapped).unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // Copied so that adding the content info does not change the caller's Bundle.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentHolder content = (InputContentHolder) wrapper.wrapped;
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentBuilder builder;
        // API 31 and later build through CompatWrapper, older versions through the legacy builder;
        // both use source 2.
        if (i >= 31) {
            builder = new CompatWrapper(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(((InputContentHolder) wrapper.wrapped).getLinkUri());
        builder.setExtras(opts);
        // True only when dispatchContent returns null, meaning nothing is handed back unconsumed.
        return ViewTagStore.dispatchContent(contentView, builder.build()) == null;
    }

    @Override
    public List filter( List list, int i) {
        return ImageAnalysis.d((Size) this.target, list, i);
    }

    @Override
    public void handle( Provider provider) {
        // Kinds 0, 1 and 7 have their own handlers. Any other kind treats target as a
        // CrashlyticsRemoteConfigListener.
        switch (this.kind) {
            case 0:
                AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) this.target, provider);
                return;
            case 1:
                AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) this.target, provider);
                return;
            case 7:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override
    public void onComplete( Task task) {
        switch (this.kind) {
            case 3:
                BackGestureCallback callback = (BackGestureCallback) target;
                task.getClass();
                if (task.isSuccessful()) {
                    android.util.Log.d("IntercomCallManager", "Anonymous Firebase Auth succeeded for call teardown");
                } else {
                    Throwable exception = task.getException();
                    StringUtils.logErrorWithTag("Anonymous Firebase Auth failed: ", exception != null ? exception.getMessage() : null, "IntercomCallManager");
                }
                // The callback runs whether sign-in succeeded or not, so teardown continues after
                // an auth failure.
                callback.invoke();
                return;
            case 4:
                CallManager manager = (CallManager) target;
                // Kind 4 joins callId on success. On failure, the call is ended with code 7
                // instead.
                if (task.isSuccessful()) {
                    manager.joinCall(manager.callId, false);
                    return;
                }
                Throwable exception2 = task.getException();
                StringUtils.logErrorWithTag("  [Auth] -> Firebase Auth Failed: ", exception2 != null ? exception2.getMessage() : null, "IntercomCallManager");
                CallManager.endCall(manager, null, false, 7);
                return;
            default:
                ImageProxy imageProxy = (ImageProxy) target;
                int i = QrScannerActivity.DEFAULT_FLAG;
                task.getClass();
                // Any other kind closes the image once the task completes, whatever its outcome.
                imageProxy.close();
                return;
        }
    }

    @Override
    public void onFrame( VideoFrame videoFrame) {
        VideoSource.c((VideoSource) this.target, videoFrame);
    }

    @Override
    public void onImageAvailable( ImageReaderProxy imageReaderProxy) {
        MetadataImageReader.b((MetadataImageReader) this.target, imageReaderProxy);
    }

    @Override
    public void onRotationChanged(int i) {
        CameraController.b((CameraController) this.target, i);
    }

    @Override
    public void onSuccess( Object obj) {
        DispatchFunction function = (DispatchFunction) target;
        int i = QrScannerActivity.DEFAULT_FLAG;
        function.invoke(obj);
    }

    @Override
    public void onTransformationInfoUpdate( SurfaceRequest.TransformationInfo transformationInfo) {
        SurfaceProcessorNode.b((Map) this.target, transformationInfo);
    }

    @Override
    public Object then( Task task) throws InterruptedException, ExecutionException, JSONException {
        switch (this.kind) {
            case 8:
                return CrashlyticsWorker.d((Runnable) target, task);
            case 9:
                return CrashlyticsWorker.e((SuccessContinuation) target, task);
            case 22:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
            default:
                // Any kind other than 8, 9 and 22 treats target as a CountDownLatch.
                return Utils.a((CountDownLatch) target, task);
        }
    }

    @Override
    public void onResult(Object obj) {
        boolean granted = false;
        boolean cameraAllowed;
        CallActivity callActivity;
        Map map;
        switch (this.kind) {
            case 2:
                callActivity = (CallActivity) target;
                map = (Map) obj;
                int i = CallActivity.UNSET;
                map.getClass();
                Boolean bool = (Boolean) map.get("android.permission.CAMERA");
                // A permission missing from the result map counts as denied.
                boolean booleanValue = bool != null ? bool : false;
                Boolean bool2 = (Boolean) map.get("android.permission.RECORD_AUDIO");
                boolean booleanValue2 = bool2 != null ? bool2 : false;
                // Audio calls only need the microphone, video calls need both permissions.
                if (StringUtils2.areEqual(callActivity.callType, "audio")) {
                    granted = booleanValue2;
                } else if (booleanValue && booleanValue2) {
                    granted = true;
                }
                if (!granted) {
                    // The same microphone message is shown when a video call lacks only the
                    // camera.
                    Toast.makeText(callActivity, "Audio permission is required for intercom calls", 1).show();
                    callActivity.finish();
                    return;
                }
                callActivity.setupCallUi();
                return;
            case 10:
                DashboardFragment fragment = (DashboardFragment) target;
                ActivityResultData result = (ActivityResultData) obj;
                result.getClass();
                // -1 is Activity.RESULT_OK. A null intent or a missing or empty SCANNED_PEER_ID
                // opens no dialpad.
                if (result.resultCode == -1) {
                    Intent intent = result.data;
                    String stringExtra = intent == null ? null : intent.getStringExtra("SCANNED_PEER_ID");
                    if ((stringExtra == null ? "" : stringExtra).length() > 0) {
                        fragment.showDialpad(stringExtra);
                        return;
                    }
                    return;
                }
                return;
            default:
                SetupWizardActivity setupActivity = (SetupWizardActivity) this.target;
                map = (Map) obj;
                int i2 = SetupWizardActivity.initialCode;
                map.getClass();
                Boolean bool3 = (Boolean) map.get("android.permission.CAMERA");
                if (bool3 != null) {
                    cameraAllowed = bool3.booleanValue();
                } else {
                    cameraAllowed = false;
                }
                Boolean bool4 = (Boolean) map.get("android.permission.RECORD_AUDIO");
                if (bool4 != null) {
                    granted = bool4.booleanValue();
                }
                // The default kind only confirms when both permissions are granted; any denial
                // shows nothing.
                if (cameraAllowed && granted) {
                    Toast.makeText(setupActivity, "Camera & Microphone granted!", 0).show();
                }
                return;
        }
    }

    @Override
    public Object transform(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) target, (SessionEvent) obj);
    }

    @Override
    public Object execute() {
        EventStore store = (EventStore) ((TaskContext) target).eventStore;
        SQLiteDatabase database = store.getDatabase();
        // Both statements share one transaction, so dropped-event rows are cleared and the upload
        // time is stamped together or not at all.
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            // The time comes from the store's clock; a kind-17 ProfileInstallerHelper there would
            // give time since boot, not wall time.
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTimestamp()).execute();
            database.setTransactionSuccessful();
            database.endTransaction();
            return null;
        } catch (Throwable th) {
            // Ending without setTransactionSuccessful rolls back both statements, and the
            // throwable is rethrown unchanged.
            database.endTransaction();
            throw th;
        }
    }
}

// Library members of the mixed class MultiCallback, moved here unchanged (a fragment, not
// compiled), with the imports they used. MultiCallback also implemented Deferred.DeferredHandler,
// RotationProvider.Listener, gms Continuation, GuardedTask, ImageAnalysis.Analyzer,
// ResolutionFilter, ImageReaderProxy.OnImageAvailableListener, AsyncFunction,
// SurfaceRequest.TransformationInfoListener, EventTransformer, EventListener.Factory and VideoSink
// for these: CameraX (ImageAnalysis, ProcessCameraProvider, MetadataImageReader, CameraController,
// SurfaceProcessorNode), firebase-database token providers, Crashlytics, firebase-sessions,
// datatransport (CctTransportBackend.send, SQLiteEventStore), okhttp3 internals, WebRTC
// VideoSource and androidx.core InputConnectionCompat.commitContent.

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
    @Override
    public void analyze( ImageProxy imageProxy) {
        // Forwards each image, together with target cast to ImageAnalysis.Analyzer, to the static
        // ImageAnalysis.b. A target of another type throws ClassCastException on the first frame.
        ImageAnalysis.b((ImageAnalysis.Analyzer) this.target, imageProxy);
    }

    @Override
    public ListenableFuture apply( Object obj) {
        // obj is cast to Void, which only null satisfies, and target must be a CameraX.
        return ProcessCameraProvider.a((CameraX) this.target, (Void) obj);
    }

    /**
     * POSTs a gzip-compressed JSON body. The result holds the status, a redirect URL for 301, 302
     * or 307, and a delay parsed from a 200 body, which is 0 otherwise.
     */
    public SendResponse send(DataHolder request) throws IOException {
        // target must be a CctTransport, whose requestEncoder writes the body below. request
        // carries the URL first, the payload second and the optional API key third.
        CctTransport transport = (CctTransport) this.target;
        URL url = (URL) request.first;
        String requestTag = TransportLog.getTag("CctTransportBackend");
        // The String.format call runs only when the tag is loggable at that level, so no message
        // is built otherwise.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url));
        }
        // openConnection does not connect yet. The connection opens when getOutputStream is called
        // in the try below, which is why connection failures show up there.
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connecting may take up to 30 s and reading up to 130 s.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(130000);
        // setDoOutput must be set before getOutputStream can be used for the request body.
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; the Location URL is handed back so the caller decides
        // whether to retry.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // The gzip Content-Encoding header matches the GZIPOutputStream used for the body.
        // Accept-Encoding lets the server reply compressed, which the reader below undoes.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // request.third is cast to String, so a value of another type throws ClassCastException
        // before anything is sent.
        String str = (String) request.third;
        if (str != null) {
            // The API key header is sent only when one is supplied.
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Only opening and writing the request body map failures to synthetic status codes.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            // try-with-resources closes the gzip stream first, which writes the gzip trailer, and
            // then the connection's output stream.
            transport.requestEncoder.encode((RequestPayload) request.second, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new SendResponse(500, null, 0);
        } catch (EncodingException | IOException e2) {
            TransportLog.error(e2, "CctTransportBackend", "Couldn't encode request, returning with 400");
            // For example, an EncodingException from requestEncoder, or any other IOException
            // while writing, gives 400 with no URL and no delay.
            return new SendResponse(400, null, 0);
        }
        // From here on, I/O failures propagate as IOException instead of being mapped to 400 or
        // 500.
        int responseCode = httpURLConnection.getResponseCode();
        // getResponseCode, just above, is where the request is sent and the status awaited, so the
        // read timeout applies there.
        String statusTag = TransportLog.getTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        // Both headers are logged for every status, before the status is checked.
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            // For example, a 307 with Location set returns that URL and a 0 delay. A redirect
            // without a Location header makes new URL(null) throw MalformedURLException, which
            // leaves send as an IOException.
            return new SendResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
        }
        if (responseCode != 200) {
            // Any other status, such as 304 or 500, returns with no URL and a 0 delay, and the
            // body is not read.
            return new SendResponse(responseCode, null, 0);
        }
        // The body is unzipped only when the response's Content-Encoding is gzip. Otherwise the
        // raw stream is read as it is, and the try closes both streams.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            // Only the parsed delayMillis is kept from the 200 body.
            long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).delayMillis;
            return new SendResponse(responseCode, null, waitMillis);
        }
    }

    @Override
    public EventListener create(Call call) {
        // Passes target, cast to okhttp3 EventListener, and the call to Util.a, returning its
        // listener for that call.
        return Util.a((EventListener) this.target, call);
    }

    public boolean commitContent(CompatWrapper wrapper, int flags, Bundle opts) {
        ContentView contentView = (ContentView) this.target;
        // SDK_INT is read once and used for both version checks below.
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
            // The unwrap and the extras entry happen only on this path. Below API 25, or without
            // flag bit 1, opts is passed on as given, possibly null.
            Parcelable parcelable = (Parcelable) ((InputContentHolder) wrapper.wrapped).unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // Copied so that adding the content info does not change the caller's Bundle.
                opts = new Bundle(opts);
            }
            // For example, on API 30 with flags 1 and a null opts, a new Bundle holds just this
            // one entry.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentHolder content = (InputContentHolder) wrapper.wrapped;
        // The clip takes the content's description and holds a single item for its content URI.
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentBuilder builder;
        // API 31 and later build through CompatWrapper, older versions through the legacy builder;
        // both use source 2.
        if (i >= 31) {
            builder = new CompatWrapper(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            // The legacy builder gets its clip and source as fields after construction, where
            // CompatWrapper takes them in its constructor.
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        // The link URI and extras go to whichever builder was chosen, so both API paths carry the
        // same data.
        builder.setLinkUri(((InputContentHolder) wrapper.wrapped).getLinkUri());
        builder.setExtras(opts);
        // True only when dispatchContent returns null, meaning nothing is handed back unconsumed.
        return ViewTagStore.dispatchContent(contentView, builder.build()) == null;
    }

    @Override
    public List filter( List list, int i) {
        // Passes target, cast to Size, with the candidate list and the int argument to
        // ImageAnalysis.d, and returns that list as the filter result.
        return ImageAnalysis.d((Size) this.target, list, i);
    }

    @Override
    public void handle( Provider provider) {
        // Kinds 0, 1 and 7 have their own handlers. Any other kind treats target as a
        // CrashlyticsRemoteConfigListener.
        switch (this.kind) {
            case 0:
                // Each case casts target to the type its helper expects, so kind and target have
                // to be set as a matching pair.
                AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) this.target, provider);
                return;
            case 1:
                AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) this.target, provider);
                return;
            case 7:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                // For example, kind 7 reaches CrashlyticsNativeComponentDeferredProxy.b, while
                // kind 3 falls here. A target that is not a CrashlyticsRemoteConfigListener then
                // throws ClassCastException.
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override
    public void onFrame( VideoFrame videoFrame) {
        // Each frame goes to VideoSource.c with target cast to VideoSource.
        VideoSource.c((VideoSource) this.target, videoFrame);
    }

    @Override
    public void onImageAvailable( ImageReaderProxy imageReaderProxy) {
        // Forwards the reader, with target cast to MetadataImageReader, to MetadataImageReader.b.
        MetadataImageReader.b((MetadataImageReader) this.target, imageReaderProxy);
    }

    @Override
    public void onRotationChanged(int i) {
        // The new rotation goes to CameraController.b with target cast to CameraController.
        CameraController.b((CameraController) this.target, i);
    }

    @Override
    public void onTransformationInfoUpdate( SurfaceRequest.TransformationInfo transformationInfo) {
        // Here target is a Map, passed with the new transformation info to SurfaceProcessorNode.b.
        SurfaceProcessorNode.b((Map) this.target, transformationInfo);
    }

    @Override
    public Object then( Task task) throws InterruptedException, ExecutionException, JSONException {
        // For example, kind 9 casts target to SuccessContinuation, while kind 5 falls to the
        // default and needs a CountDownLatch.
        switch (this.kind) {
            case 8:
                // Kind 8 expects a Runnable as target.
                return CrashlyticsWorker.d((Runnable) target, task);
            case 9:
                return CrashlyticsWorker.e((SuccessContinuation) target, task);
            case 22:
                // Kind 22 expects the SessionReportingCoordinator itself as target.
                return SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
            default:
                // Any kind other than 8, 9 and 22 treats target as a CountDownLatch.
                return Utils.a((CountDownLatch) target, task);
        }
    }

    @Override
    public Object transform(Object obj) {
        // obj must be a SessionEvent and target the EventGDTLogger, and the helper's result is
        // returned as it is.
        return EventGDTLogger.a((EventGDTLogger) target, (SessionEvent) obj);
    }

    @Override
    public Object execute() {
        // target is a TaskContext whose eventStore field is cast to EventStore. That one store
        // supplies both the database and the clock.
        EventStore store = (EventStore) ((TaskContext) target).eventStore;
        SQLiteDatabase database = store.getDatabase();
        // Both statements share one transaction, so dropped-event rows are cleared and the upload
        // time is stamped together or not at all.
        database.beginTransaction();
        try {
            // Each statement is compiled and executed once, with no bound arguments. The timestamp
            // is concatenated into the SQL text.
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            // The time comes from the store's clock; a kind-17 ProfileInstallerHelper there would
            // give time since boot, not wall time.
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTimestamp()).execute();
            database.setTransactionSuccessful();
            // Calling endTransaction after setTransactionSuccessful commits both statements. The
            // null return fills the Object result.
            database.endTransaction();
            return null;
        } catch (Throwable th) {
            // Ending without setTransactionSuccessful rolls back both statements, and the
            // throwable is rethrown unchanged.
            database.endTransaction();
            throw th;
        }
    }

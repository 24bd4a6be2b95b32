/*
 * Implements CameraInternal as a fixed back camera whose frames come only from the static scene
 * text. show sets that text for every live camera and pushes it to each camera's streaming
 * readers. stream rebuilds the reader set from the use cases that are both attached and active,
 * and exposes the scene only to readers that have just been added. Attaching opens the camera, and
 * detaching the last use case closes it; the shared sets are guarded by the class lock.
 */
package camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.ForwardingCameraControl;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for the device's back camera, a device that Robolectric does not have (CameraX's
 * camera-camera2 reaches the camera service, which has no cameras here). CameraX gets it through
 * StandInCameraConfig. It has one VGA sensor and a torch. It streams to the use cases that are
 * attached and active: each stream whose surface belongs to a FrameReader gets a frame of what is
 * in front of the lens when streaming starts and whenever that changes (a still scene gives the
 * same frame again and again). show(text) holds a QR code of the text in front of the lens;
 * show(null) takes it away. The preview's surface gets no frames: nothing is drawn on screen.
 */
public final class BackCamera implements CameraInternal {
    static final Size SENSOR = new Size(640, 480);
    private static final List<BackCamera> cameras = new ArrayList<>();
    private static String scene;

    private final Set<UseCase> attached = new LinkedHashSet<>();
    private final Set<UseCase> active = new LinkedHashSet<>();
    private final Set<FrameReader> streaming = new LinkedHashSet<>();
    private final LiveDataObservable<State> state = new LiveDataObservable<>();
    private final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));
    private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
    private final Control control = new Control();
    private final Info info = new Info();

    BackCamera() {
        state.postValue(State.CLOSED);
        synchronized (BackCamera.class) {
            cameras.add(this);
        }
    }

    /** Holds a QR code of this text in front of the lens; null leaves nothing in view. */
    public static synchronized void show(String text) {
        scene = text;
        for (BackCamera camera : cameras) {
            for (FrameReader reader : camera.streaming) {
                reader.expose(scene);
            }
        }
    }

    /** Starts streaming to the surfaces of the attached, active use cases that have just appeared. */
    private void stream() {
        synchronized (BackCamera.class) {
            Set<FrameReader> readers = new LinkedHashSet<>();
            for (UseCase useCase : attached) {
                if (!active.contains(useCase)) {
                    continue;
                }
                for (DeferrableSurface surface : useCase.getSessionConfig().getSurfaces()) {
                    FrameReader reader = FrameReader.of(surface);
                    if (reader != null) {
                        readers.add(reader);
                    }
                }
            }
            for (FrameReader reader : readers) {
                if (!streaming.contains(reader)) {
                    reader.expose(scene);
                }
            }
            streaming.clear();
            streaming.addAll(readers);
        }
    }

    private void setState(State internal, CameraState.Type type) {
        state.postValue(internal);
        cameraState.postValue(CameraState.create(type));
    }

    @Override
    public void open() {
        setState(State.OPEN, CameraState.Type.OPEN);
    }

    @Override
    public void close() {
        setState(State.CLOSED, CameraState.Type.CLOSED);
    }

    @Override
    public ListenableFuture<Void> release() {
        synchronized (BackCamera.class) {
            cameras.remove(this);
        }
        state.postValue(State.RELEASED);
        return Futures.immediateFuture(null);
    }

    @Override
    public Observable<State> getCameraState() {
        return state;
    }

    @Override
    public void attachUseCases(Collection<UseCase> useCases) {
        synchronized (BackCamera.class) {
            attached.addAll(useCases);
        }
        open();
        stream();
    }

    @Override
    public void detachUseCases(Collection<UseCase> useCases) {
        boolean none;
        synchronized (BackCamera.class) {
            attached.removeAll(useCases);
            active.removeAll(useCases);
            none = attached.isEmpty();
        }
        stream();
        if (none) {
            close();
        }
    }

    @Override
    public void onUseCaseActive(UseCase useCase) {
        synchronized (BackCamera.class) {
            active.add(useCase);
        }
        stream();
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
        synchronized (BackCamera.class) {
            active.remove(useCase);
        }
        stream();
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
        stream();
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
        stream();
    }

    @Override
    public CameraControlInternal getCameraControlInternal() {
        return control;
    }

    @Override
    public CameraInfoInternal getCameraInfoInternal() {
        return info;
    }

    /** Switches the torch; nothing else of the camera is controllable. */
    private final class Control extends ForwardingCameraControl {
        Control() {
            super(CameraControlInternal.DEFAULT_EMPTY_INSTANCE);
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean on) {
            torch.postValue(on ? TorchState.ON : TorchState.OFF);
            return Futures.immediateFuture(null);
        }
    }

    /** What the camera is: back-facing, a VGA sensor in line with the display, a flash unit. */
    private final class Info implements CameraInfoInternal {
        @Override
        public String getCameraId() {
            return "0";
        }

        @Override
        public int getLensFacing() {
            return CameraSelector.LENS_FACING_BACK;
        }

        @Override
        public int getSensorRotationDegrees() {
            return 0;
        }

        @Override
        public int getSensorRotationDegrees(int relativeRotation) {
            // Ignores relativeRotation and always gives 0, whereas CameraX works the result out
            // from the sensor orientation and the rotation passed in.
            return 0;
        }

        @Override
        public boolean hasFlashUnit() {
            return true;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            // Builds a new LiveData with no value on every call, unlike CameraX, which returns one
            // lasting zoom state.
            return new MutableLiveData<>();
        }

        @Override
        public ExposureState getExposureState() {
            // Gives null here, unlike CameraX, whose camera info always returns an exposure state
            // object.
            return null;
        }

        @Override
        public LiveData<CameraState> getCameraState() {
            return cameraState;
        }

        @Override
        public String getImplementationType() {
            return "stand-in";
        }

        @Override
        public CameraSelector getCameraSelector() {
            return CameraSelector.DEFAULT_BACK_CAMERA;
        }

        @Override
        public Object getCameraCharacteristics() {
            return null;
        }

        @Override
        public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
            return null;
        }

        @Override
        public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        }

        @Override
        public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
        }

        @Override
        public Quirks getCameraQuirks() {
            return new Quirks(Collections.emptyList());
        }

        @Override
        public EncoderProfilesProvider getEncoderProfilesProvider() {
            return EncoderProfilesProvider.EMPTY;
        }

        @Override
        public Timebase getTimebase() {
            return Timebase.UPTIME;
        }

        @Override
        public Set<Integer> getSupportedOutputFormats() {
            return Set.of(ImageFormat.PRIVATE, ImageFormat.YUV_420_888);
        }

        @Override
        public List<Size> getSupportedResolutions(int format) {
            return List.of(SENSOR);
        }

        @Override
        public List<Size> getSupportedHighResolutions(int format) {
            return List.of();
        }

        @Override
        public Set<DynamicRange> getSupportedDynamicRanges() {
            return Set.of(DynamicRange.SDR);
        }

        @Override
        public boolean isHighSpeedSupported() {
            return false;
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
            return Set.of();
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
            return Set.of();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutions() {
            return List.of();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
            return List.of();
        }

        @Override
        public Rect getSensorRect() {
            return new Rect(0, 0, SENSOR.getWidth(), SENSOR.getHeight());
        }

        @Override
        public boolean isPreviewStabilizationSupported() {
            return false;
        }

        @Override
        public boolean isVideoStabilizationSupported() {
            return false;
        }
    }
}

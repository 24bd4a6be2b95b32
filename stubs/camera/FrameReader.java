package camera;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.view.Surface;

import androidx.camera.core.FlashState;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Part of the camera stand-in (see BackCamera): the image reader behind a stream of the camera,
 * in place of an ImageReader, which gets no image data under Robolectric. StandInCameraConfig
 * hands it to ImageAnalysis. Its frames are YUV_420_888 images of what is in front of the lens:
 * a white field with a QR code of the scene's text in the middle (zxing draws it), or nothing.
 */
final class FrameReader implements ImageReaderProxy {
    private static final List<FrameReader> open = new ArrayList<>();

    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    /**
     * Nothing drawn into this surface reaches the queue, because frames come only from expose. An
     * ImageReader instead receives whatever a producer writes to its surface.
     */
    private final Surface surface = new Surface(new SurfaceTexture(false));
    private final Deque<Frame> queue = new ArrayDeque<>();
    private OnImageAvailableListener listener;
    private Executor executor;

    /**
     * The usage argument is ignored here, while ImageReader passes its usage flags on to the
     * buffers it allocates.
     */
    FrameReader(int width, int height, int format, int maxImages, long usage) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
        synchronized (open) {
            open.add(this);
        }
    }

    /** The open reader whose surface this is, or null. */
    static FrameReader of(DeferrableSurface deferrable) {
        Surface surface;
        try {
            surface = deferrable.getSurface().isDone() ? deferrable.getSurface().get() : null;
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
        synchronized (open) {
            for (FrameReader reader : open) {
                if (reader.surface == surface) {
                    return reader;
                }
            }
        }
        return null;
    }

    /** Queues a frame of the scene and tells the listener, as a camera does when a frame is out. */
    void expose(String scene) {
        OnImageAvailableListener notify;
        Executor on;
        synchronized (this) {
            // An acquired frame leaves the queue and no longer counts toward maxImages, so
            // acquiring never throws here. ImageReader throws IllegalStateException once maxImages
            // images are held; this stub only refuses new frames while maxImages of them are
            // waiting.
            if (queue.size() == maxImages) {
                return; // every buffer is taken: the camera drops the frame
            }
            queue.add(new Frame(picture(scene), System.nanoTime()));
            notify = listener;
            on = executor;
        }
        if (notify != null) {
            on.execute(() -> notify.onImageAvailable(this));
        }
    }

    /** The luminance of the scene: white, with a black-on-white QR code of the text if there is one. */
    private byte[] picture(String scene) {
        byte[] luminance = new byte[width * height];
        Arrays.fill(luminance, (byte) 255);
        if (scene == null) {
            return luminance;
        }
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(scene, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            return luminance;
        }
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    luminance[(top + y) * width + left + x] = 0;
                }
            }
        }
        return luminance;
    }

    @Override
    public synchronized ImageProxy acquireLatestImage() {
        while (queue.size() > 1) {
            queue.removeFirst();
        }
        return queue.pollFirst();
    }

    @Override
    public synchronized ImageProxy acquireNextImage() {
        return queue.pollFirst();
    }

    @Override
    public void close() {
        synchronized (open) {
            open.remove(this);
        }
        synchronized (this) {
            queue.clear();
        }
        surface.release();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getImageFormat() {
        return format;
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }

    /** A frame as CameraX sees it, over the media image the analyzer reads. */
    private final class Frame implements ImageProxy {
        private final FrameImage image;
        private final ImageInfo info;
        private Rect crop = new Rect(0, 0, width, height);

        Frame(byte[] luminance, long timestamp) {
            image = new FrameImage(luminance, timestamp);
            info = ImmutableImageInfo.create(TagBundle.emptyBundle(), timestamp, 0, new Matrix(),
                    FlashState.UNKNOWN);
        }

        @Override
        public void close() {
            image.close();
        }

        @Override
        public Rect getCropRect() {
            return crop;
        }

        @Override
        public void setCropRect(Rect rect) {
            crop = rect == null ? new Rect(0, 0, width, height) : rect;
        }

        @Override
        public int getFormat() {
            return format;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return image.planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Override
        public Image getImage() {
            return image;
        }
    }

    /** The frame as a YUV_420_888 media image: the luminance plane, then flat grey chroma planes. */
    private final class FrameImage extends Image {
        final FramePlane[] planes;
        private final long timestamp;

        FrameImage(byte[] luminance, long timestamp) {
            byte[] chroma = new byte[(width / 2) * (height / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new FramePlane[] {new FramePlane(luminance, width), new FramePlane(chroma.clone(), width / 2), new FramePlane(chroma, width / 2)};
            this.timestamp = timestamp;
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    /** One plane of a frame, to the analyzer's media image and to CameraX alike. */
    private static final class FramePlane extends Image.Plane implements ImageProxy.PlaneProxy {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] data, int rowStride) {
            this.buffer = ByteBuffer.wrap(data);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}

// Stand-in for org.webrtc.Camera2Capturer of io.getstream:stream-webrtc-android. It opens no camera:
// startCapture and stopCapture report to the CapturerObserver, and no frames follow.
package org.webrtc;

import android.content.Context;

public class Camera2Capturer implements CameraVideoCapturer {
    private CapturerObserver capturerObserver;

    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // Always reports success, whatever size and frame rate are asked for.
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        capturerObserver.onCapturerStopped();
    }

    @Override
    public void dispose() {
    }
}

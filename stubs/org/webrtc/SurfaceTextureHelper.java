// Stand-in for org.webrtc.SurfaceTextureHelper of io.getstream:stream-webrtc-android: handed to a
// VideoCapturer; there is no texture, as there is no camera or EGL here.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Starts no handler thread and never returns null, unlike the library.
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}

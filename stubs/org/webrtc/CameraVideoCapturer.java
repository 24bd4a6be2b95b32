// Stand-in for org.webrtc.CameraVideoCapturer of io.getstream:stream-webrtc-android (see
// Camera2Capturer.java).
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }
}

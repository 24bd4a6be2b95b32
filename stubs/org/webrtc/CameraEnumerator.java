// Stand-in for org.webrtc.CameraEnumerator of io.getstream:stream-webrtc-android (see
// Camera2Enumerator.java).
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}

// Stand-in for org.webrtc.CapturerObserver of io.getstream:stream-webrtc-android (see VideoSource.java).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}

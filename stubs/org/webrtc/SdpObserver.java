// Stand-in for org.webrtc.SdpObserver of io.getstream:stream-webrtc-android (see PeerConnection.java).
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}

// Stand-in for org.webrtc.RtpReceiver of io.getstream:stream-webrtc-android: holds the remote track
// that the remote description's a=msid line names (see PeerConnection.java).
package org.webrtc;

public class RtpReceiver {
    volatile MediaStreamTrack track;

    RtpReceiver() {
    }

    public MediaStreamTrack track() {
        return track;
    }
}

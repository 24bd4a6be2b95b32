// Stand-in for org.webrtc.MediaSource of io.getstream:stream-webrtc-android (see
// PeerConnectionFactory.java).
package org.webrtc;

public class MediaSource {
    MediaSource() {
    }

    public void dispose() {
    }
}

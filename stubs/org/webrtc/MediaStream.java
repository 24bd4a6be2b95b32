// Stand-in for org.webrtc.MediaStream of io.getstream:stream-webrtc-android: the stream named by a
// remote description's a=msid line, handed to PeerConnection.Observer.onAddTrack.
package org.webrtc;

public class MediaStream {
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

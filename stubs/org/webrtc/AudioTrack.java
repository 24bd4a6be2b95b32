// Stand-in for org.webrtc.AudioTrack of io.getstream:stream-webrtc-android (see MediaStreamTrack.java).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}

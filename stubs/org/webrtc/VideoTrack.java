// Stand-in for org.webrtc.VideoTrack of io.getstream:stream-webrtc-android: it takes sinks; no frames
// reach them, as there is no camera or decoder here (see MediaStreamTrack.java).
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
    }

    /**
     * Does nothing; the library detaches the sink natively.
     */
    public void removeSink(VideoSink sink) {
    }
}

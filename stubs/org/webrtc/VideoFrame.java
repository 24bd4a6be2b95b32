// Stand-in for org.webrtc.VideoFrame of io.getstream:stream-webrtc-android. It carries no pixels:
// there is no camera or decoder here, so nothing makes frames (see VideoSink.java).
package org.webrtc;

public class VideoFrame {
}

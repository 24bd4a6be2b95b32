// Stand-in for org.webrtc.VideoSink of io.getstream:stream-webrtc-android: what a VideoTrack draws
// into (SurfaceViewRenderer is one).
package org.webrtc;

/**
 * Declares no onFrame, unlike the library's VideoSink, so no sink here can take a frame.
 */
public interface VideoSink {
}

// Stand-in for org.webrtc.VideoSource of io.getstream:stream-webrtc-android. Its CapturerObserver is
// told when a capturer starts and stops; no frames come (see Camera2Capturer.java).
package org.webrtc;

public class VideoSource extends MediaSource {
    /**
     * Both callbacks do nothing, where the library reports them to the native source.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}

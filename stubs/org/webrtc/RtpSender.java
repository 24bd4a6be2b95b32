// Stand-in for org.webrtc.RtpSender of io.getstream:stream-webrtc-android: the local track a
// transceiver sends, written into the SDP as a=msid (see PeerConnection.java).
package org.webrtc;

import java.util.Collections;
import java.util.List;

public class RtpSender {
    private volatile MediaStreamTrack track;
    private volatile RtpParameters parameters = new RtpParameters();
    volatile List<String> streamIds = Collections.emptyList();

    RtpSender() {
    }

    public MediaStreamTrack track() {
        return track;
    }

    /**
     * Always returns true and ignores takeOwnership, as setParameters also always succeeds, where
     * the library can return false.
     */
    public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        this.track = track;
        return true;
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}

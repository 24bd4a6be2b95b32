// Stand-in for org.webrtc.RtpTransceiver of io.getstream:stream-webrtc-android: one m= section of the
// SDP (see PeerConnection.java).
package org.webrtc;

public class RtpTransceiver {
    public enum RtpTransceiverDirection { SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE, STOPPED }

    private final MediaStreamTrack.MediaType mediaType;
    private final RtpSender sender = new RtpSender();
    private final RtpReceiver receiver = new RtpReceiver();
    volatile RtpTransceiverDirection direction;
    volatile String mid;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.direction = direction;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    public boolean setDirection(RtpTransceiverDirection direction) {
        // Always accepts the new direction, even on a STOPPED transceiver, where the library
        // refuses a change and returns false.
        this.direction = direction;
        return true;
    }
}

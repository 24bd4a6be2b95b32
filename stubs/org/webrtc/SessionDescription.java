// Stand-in for org.webrtc.SessionDescription of io.getstream:stream-webrtc-android (see
// PeerConnection.java).
package org.webrtc;

public class SessionDescription {
    /**
     * Type lacks the library's canonicalForm and fromCanonicalForm.
     */
    public enum Type { OFFER, PRANSWER, ANSWER, ROLLBACK }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}

// Stand-in for org.webrtc.RtpParameters of io.getstream:stream-webrtc-android: kept by the RtpSender,
// applied to no encoder (there is none here).
package org.webrtc;

/**
 * Holds only degradationPreference, unlike the library's class, which also carries encodings and
 * codecs.
 */
public class RtpParameters {
    public enum DegradationPreference { DISABLED, MAINTAIN_FRAMERATE, MAINTAIN_RESOLUTION, BALANCED }

    public DegradationPreference degradationPreference = DegradationPreference.BALANCED;
}

// Stand-in for org.webrtc.AudioSource of io.getstream:stream-webrtc-android: no microphone is opened.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}

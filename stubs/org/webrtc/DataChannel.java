// Stand-in for org.webrtc.DataChannel of io.getstream:stream-webrtc-android. A channel opens when its
// PeerConnection is connected to the paired one in this process (see PeerConnection.java), which then
// gets the other end through Observer.onDataChannel. send hands a copy of the bytes to the other
// end's Observer on the signalling thread.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    /**
     * Takes no options, while the library's Init carries ordering, retransmit, protocol and id
     * settings.
     */
    public static class Init {
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        /**
         * Never called in this stub, since nothing is buffered.
         */
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private volatile Observer observer;
    volatile State state = State.CONNECTING;
    // The other end, in the paired PeerConnection; set on the signalling thread when it opens.
    volatile DataChannel remote;

    DataChannel(String label) {
        this.label = label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public boolean send(Buffer buffer) {
        DataChannel to = remote;
        if (state != State.OPEN || to == null) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        PeerConnection.post(() -> {
            Observer toObserver = to.observer;
            if (to.state == State.OPEN && toObserver != null) {
                toObserver.onMessage(new Buffer(ByteBuffer.wrap(bytes), buffer.binary));
            }
        });
        return true;
    }

    /**
     * Both ends go straight to CLOSED, with no CLOSING state in between.
     */
    public void close() {
        PeerConnection.post(() -> {
            setState(State.CLOSED);
            if (remote != null) {
                remote.setState(State.CLOSED);
            }
        });
    }

    // Runs on the signalling thread.
    void setState(State newState) {
        if (state != newState) {
            state = newState;
            Observer current = observer;
            if (current != null) {
                current.onStateChange();
            }
        }
    }
}

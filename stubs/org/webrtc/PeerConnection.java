// Stand-in for org.webrtc.PeerConnection of io.getstream:stream-webrtc-android, whose native media
// engine does not load under Robolectric. No media flows and no network is used:
// - createOffer and createAnswer write an SDP text whose o= line names this connection (a random
//   session id) and whose m= sections name what it carries: one per transceiver (audio, video; an
//   a=msid line names the track it sends) and m=application once it has a DataChannel. An answer
//   follows the sections of the offer.
// - setRemoteDescription reports each track that the remote SDP sends as a remote track
//   (Observer.onAddTrack).
// - Once both descriptions are set (signalling STABLE) the connection reports one host candidate
//   through onIceCandidate and goes CHECKING. The connections of the process are kept by session
//   id: when the one that the remote description names has applied this one's description too, both
//   go CONNECTED, and each DataChannel opens to the other side (which gets it in onDataChannel).
//   restartIce runs this again; an offer made with the IceRestart constraint carries a new
//   a=ice-ufrag, so both sides run it again once it is answered.
// Threading: every observer callback (this Observer, SdpObserver, DataChannel.Observer) runs on one
// background thread, "signaling_thread", after the call that caused it, as in the real library.
// Methods that return something do their work on that thread and wait for it.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

    /**
     * This stub never calls onIceConnectionReceivingChange, onIceCandidatesRemoved, onAddStream or
     * onRemoveStream.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;

        private IceServer(List<String> urls) {
            this.urls = urls;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            /**
             * Username, password and TLS policy are dropped, because no server is ever contacted,
             * so they have no effect.
             */
            public Builder setUsername(String username) {
                return this;
            }

            public Builder setPassword(String password) {
                return this;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls);
            }
        }
    }

    // Kept as given: the stand-in gathers no candidates from servers.
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public int iceCandidatePoolSize;
        public int iceBackupCandidatePairPingInterval = -1;
        public int iceConnectionReceivingTimeout = -1;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final Map<String, PeerConnection> connections = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static volatile Thread signalingThread;
    private static final ExecutorService signaling = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "signaling_thread");
        thread.setDaemon(true);
        signalingThread = thread;
        return thread;
    });

    private final Observer observer;
    private final String session = Long.toString(random.nextLong() >>> 1);
    private String ufrag = ufrag();
    private int version = 2;
    private int nextMid;
    // The mid of the m=application section, once an offer or a remote offer has one.
    private String dataMid;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    // "<local ufrag> <remote ufrag>" of the last ICE run.
    private String iceRun;

    PeerConnection(Observer observer) {
        this.observer = observer;
        connections.put(session, this);
    }

    static void post(Runnable task) {
        signaling.execute(task);
    }

    private static <T> T invoke(Callable<T> task) {
        try {
            return Thread.currentThread() == signalingThread ? task.call() : signaling.submit(task).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                return;
            }
            // Only IceRestart is read, so OfferToReceiveAudio, OfferToReceiveVideo and other
            // constraints have no effect here, unlike the library.
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                if (pair.getKey().equals("IceRestart") && pair.getValue().equals("true")) {
                    ufrag = ufrag();
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(null)));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(remoteDescription)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> apply(sdpObserver, sdp, true));
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> apply(sdpObserver, sdp, false));
    }

    /**
     * The candidate is never used, because the connection forms by matching session ids in runIce.
     * As in the library, it fails before a remote description is set.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteDescription != null && signalingState != SignalingState.CLOSED;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        return invoke(() -> {
            MediaStreamTrack.MediaType type = mediaType(track.kind());
            RtpTransceiver transceiver = null;
            // A transceiver that a remote offer made for this kind, and that sends nothing yet, is used.
            for (RtpTransceiver candidate : transceivers) {
                if (transceiver == null && candidate.getMediaType() == type && candidate.getSender().track() == null
                        && candidate.direction == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY) {
                    transceiver = candidate;
                }
            }
            if (transceiver == null) {
                transceiver = new RtpTransceiver(type, RtpTransceiver.RtpTransceiverDirection.SEND_RECV);
                transceivers.add(transceiver);
            }
            transceiver.direction = RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
            transceiver.getSender().setTrack(track, false);
            transceiver.getSender().streamIds = streamIds;
            post(observer::onRenegotiationNeeded);
            return transceiver.getSender();
        });
    }

    public List<RtpSender> getSenders() {
        return invoke(() -> {
            List<RtpSender> senders = new ArrayList<>();
            for (RtpTransceiver transceiver : transceivers) {
                senders.add(transceiver.getSender());
            }
            return senders;
        });
    }

    public List<RtpTransceiver> getTransceivers() {
        return invoke(() -> new ArrayList<>(transceivers));
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        return invoke(() -> {
            DataChannel channel = new DataChannel(label);
            dataChannels.add(channel);
            // Without an m=application section yet, the channel opens after the next offer/answer.
            post(dataMid == null ? observer::onRenegotiationNeeded : this::openDataChannels);
            return channel;
        });
    }

    /**
     * The configuration is ignored and fails only once closed, while the library checks and
     * applies the changes.
     */
    public boolean setConfiguration(RTCConfiguration config) {
        return signalingState != SignalingState.CLOSED;
    }

    /**
     * Runs ICE again at once with the current ufrags, while the library only marks the next offer
     * as an ICE restart and asks for renegotiation.
     */
    public void restartIce() {
        post(() -> {
            if (signalingState == SignalingState.STABLE && localDescription != null && remoteDescription != null) {
                runIce(true);
            }
        });
    }

    public void close() {
        invoke(() -> {
            if (signalingState == SignalingState.CLOSED) {
                return null;
            }
            PeerConnection peer = connectedPeer();
            connections.remove(session);
            for (DataChannel channel : dataChannels) {
                channel.close();
            }
            signalingState = SignalingState.CLOSED;
            observer.onSignalingChange(SignalingState.CLOSED);
            setStates(IceConnectionState.CLOSED);
            if (peer != null) {
                peer.setStates(IceConnectionState.DISCONNECTED);
            }
            return null;
        });
    }

    public void dispose() {
        close();
    }

    // Everything below runs on the signalling thread.

    private void apply(SdpObserver sdpObserver, SessionDescription sdp, boolean local) {
        SignalingState offered = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        SignalingState next = null;
        if (sdp.type == SessionDescription.Type.OFFER && (signalingState == SignalingState.STABLE || signalingState == offered)) {
            next = offered;
        } else if (sdp.type == SessionDescription.Type.ANSWER && signalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)) {
            next = SignalingState.STABLE;
        }
        if (next == null) {
            sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
            return;
        }
        // Any text whose o= line has a session id is accepted, while the library rejects SDP it
        // cannot fully parse.
        if (session(sdp) == null) {
            sdpObserver.onSetFailure("Failed to parse SessionDescription.");
            return;
        }
        if (local) {
            localDescription = sdp;
        } else {
            remoteDescription = sdp;
            receive(sdp);
        }
        if (next != signalingState) {
            signalingState = next;
            observer.onSignalingChange(next);
        }
        sdpObserver.onSetSuccess();
        if (next == SignalingState.STABLE) {
            runIce(false);
        }
    }

    // Matches the remote m= sections to transceivers (a remote offer makes the missing ones) and
    // reports the tracks that the remote side sends.
    private void receive(SessionDescription sdp) {
        for (String[] section : sections(sdp.description)) {
            String kind = section[0];
            String mid = section[1];
            if (kind.equals("application")) {
                dataMid = mid;
                continue;
            }
            RtpTransceiver transceiver = transceiver(mid);
            if (transceiver == null && sdp.type == SessionDescription.Type.OFFER) {
                for (RtpTransceiver candidate : transceivers) {
                    if (transceiver == null && candidate.mid == null && candidate.getMediaType() == mediaType(kind)) {
                        transceiver = candidate;
                    }
                }
                if (transceiver == null) {
                    transceiver = new RtpTransceiver(mediaType(kind), RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
                    transceivers.add(transceiver);
                }
                transceiver.mid = mid;
            }
            String trackId = section[4];
            RtpReceiver receiver = transceiver == null ? null : transceiver.getReceiver();
            if (receiver == null || trackId == null || !section[2].startsWith("send")
                    || (receiver.track != null && receiver.track.id().equals(trackId))) {
                continue;
            }
            MediaStream stream = new MediaStream(section[3]);
            if (kind.equals("audio")) {
                AudioTrack track = new AudioTrack(trackId);
                receiver.track = track;
            } else {
                VideoTrack track = new VideoTrack(trackId);
                receiver.track = track;
            }
            observer.onAddTrack(receiver, new MediaStream[] {stream});
        }
    }

    private void runIce(boolean again) {
        String localUfrag = field(localDescription.description, "a=ice-ufrag:");
        String remoteUfrag = field(remoteDescription.description, "a=ice-ufrag:");
        String run = localUfrag + " " + remoteUfrag;
        if (run.equals(iceRun) && !again) {
            return;
        }
        iceRun = run;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        // Always one loopback host candidate, with a port from 40000 to 59999 taken from the
        // session id: session 1234567 gives 54567. The library instead gathers from the device's
        // interfaces and its ICE servers.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                + (40000 + Long.parseLong(session) % 20000) + " typ host generation 0 ufrag " + localUfrag));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        // A connection whose peer never applies the matching descriptions stays CHECKING, since
        // nothing times it out to FAILED as the library would.
        setStates(IceConnectionState.CHECKING);
        PeerConnection peer = connections.get(session(remoteDescription));
        if (peer != null && peer != this && (remoteUfrag + " " + localUfrag).equals(peer.iceRun)) {
            setStates(IceConnectionState.CONNECTED);
            peer.setStates(IceConnectionState.CONNECTED);
            openDataChannels();
            peer.openDataChannels();
        }
    }

    private PeerConnection connectedPeer() {
        PeerConnection peer = remoteDescription == null ? null : connections.get(session(remoteDescription));
        return peer != null && iceConnectionState == IceConnectionState.CONNECTED
                && peer.iceConnectionState == IceConnectionState.CONNECTED ? peer : null;
    }

    // Opens this side's new channels to the connected peer, which gets the other ends.
    private void openDataChannels() {
        PeerConnection peer = connectedPeer();
        if (peer == null || dataMid == null || peer.dataMid == null) {
            return;
        }
        for (DataChannel channel : new ArrayList<>(dataChannels)) {
            if (channel.remote == null && channel.state == DataChannel.State.CONNECTING) {
                DataChannel remote = new DataChannel(channel.label());
                remote.state = DataChannel.State.OPEN;
                remote.remote = channel;
                channel.remote = remote;
                peer.dataChannels.add(remote);
                peer.observer.onDataChannel(remote);
                channel.setState(DataChannel.State.OPEN);
            }
        }
    }

    private void setStates(IceConnectionState ice) {
        if (iceConnectionState != ice) {
            iceConnectionState = ice;
            observer.onIceConnectionChange(ice);
        }
    }

    /**
     * Writes a minimal SDP: one codec per m= section (opus or VP8), the ufrag once at session
     * level, and no ice-pwd, fingerprint or candidates, which the library's SDP carries.
     */
    private String sdp(SessionDescription offer) {
        StringBuilder media = new StringBuilder();
        List<String> mids = new ArrayList<>();
        if (offer == null) {
            for (RtpTransceiver transceiver : transceivers) {
                if (transceiver.mid == null) {
                    transceiver.mid = String.valueOf(nextMid++);
                }
                RtpTransceiver.RtpTransceiverDirection direction = transceiver.direction;
                media(media, mids, transceiver, direction(sends(direction), receives(direction)));
            }
            if (dataMid == null && !dataChannels.isEmpty()) {
                dataMid = String.valueOf(nextMid++);
            }
        } else {
            for (String[] section : sections(offer.description)) {
                RtpTransceiver transceiver = transceiver(section[1]);
                if (transceiver != null) {
                    RtpTransceiver.RtpTransceiverDirection direction = transceiver.direction;
                    media(media, mids, transceiver, direction(sends(direction) && section[2].matches("sendrecv|recvonly"),
                            receives(direction) && section[2].startsWith("send")));
                }
            }
        }
        if (dataMid != null) {
            mids.add(dataMid);
            media.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(dataMid)
                    .append("\r\na=sctp-port:5000\r\n");
        }
        return "v=0\r\no=- " + session + " " + version++ + " IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE "
                + String.join(" ", mids) + "\r\na=ice-ufrag:" + ufrag + "\r\n" + media;
    }

    private static void media(StringBuilder out, List<String> mids, RtpTransceiver transceiver, String direction) {
        boolean audio = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
        mids.add(transceiver.mid);
        out.append(audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111" : "m=video 9 UDP/TLS/RTP/SAVPF 96")
                .append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(transceiver.mid).append("\r\na=").append(direction).append("\r\n");
        RtpSender sender = transceiver.getSender();
        if (sender.track() != null && direction.startsWith("send")) {
            String stream = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
            out.append("a=msid:").append(stream).append(" ").append(sender.track().id()).append("\r\n");
        }
        out.append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
    }

    private static boolean sends(RtpTransceiver.RtpTransceiverDirection direction) {
        return direction == RtpTransceiver.RtpTransceiverDirection.SEND_RECV || direction == RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
    }

    private static boolean receives(RtpTransceiver.RtpTransceiverDirection direction) {
        return direction == RtpTransceiver.RtpTransceiverDirection.SEND_RECV || direction == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
    }

    private static String direction(boolean send, boolean receive) {
        return send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
    }

    private RtpTransceiver transceiver(String mid) {
        for (RtpTransceiver transceiver : transceivers) {
            if (mid != null && mid.equals(transceiver.mid)) {
                return transceiver;
            }
        }
        return null;
    }

    private static MediaStreamTrack.MediaType mediaType(String kind) {
        return kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    }

    // Each m= section as {kind, mid, direction, stream id, track id}.
    private static List<String[]> sections(String sdp) {
        List<String[]> sections = new ArrayList<>();
        String[] section = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                section = new String[] {line.substring(2).split(" ")[0], null, "sendrecv", "-", null};
                sections.add(section);
            } else if (section != null && line.startsWith("a=mid:")) {
                section[1] = line.substring(6);
            } else if (section != null && line.startsWith("a=msid:")) {
                String[] msid = line.substring(7).split(" ");
                section[3] = msid[0];
                section[4] = msid.length > 1 ? msid[1] : null;
            } else if (section != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                section[2] = line.substring(2);
            }
        }
        return sections;
    }

    private static String field(String sdp, String prefix) {
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
        return null;
    }

    // The session id of the o= line, which names the connection that wrote the description.
    private static String session(SessionDescription sdp) {
        String origin = field(sdp.description, "o=");
        String[] parts = origin == null ? new String[0] : origin.split(" ");
        return parts.length > 1 ? parts[1] : null;
    }

    private static String ufrag() {
        return Long.toString(random.nextLong() >>> 24, 36);
    }
}

// Stand-in for WebRTC's org.webrtc.PeerConnection (the native engine can't run on this JVM). It does the negotiation
// the app relies on: an offer whose SDP describes the added tracks (one m-line each, with a=msid), an answer made from
// a remote offer, host candidates on the loopback interface (a UDP socket on 127.0.0.1), and ICE connectivity checks
// over that socket, so two peers that exchanged descriptions and candidates report CHECKING then CONNECTED. The
// answering side gets the offerer's tracks (onAddTrack, onTrack). A remote description with a new ice-ufrag restarts
// ICE: the old remote candidates and pair are dropped, the local candidate is announced again with the next local
// description, and checks start again from CHECKING. No media flows between peers. Callbacks run on a background
// "signaling_thread", as in WebRTC.
package org.webrtc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        default void onIceCandidateError(IceCandidateErrorEvent event) {
        }

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onRemoveTrack(RtpReceiver receiver) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class IceServer {
        public final List<String> urls;

        private IceServer(List<String> urls) {
            this.urls = urls;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        /**
         * This builder takes only URLs, while WebRTC's builder also sets a username, password and
         * TLS options; no ICE server is ever contacted in this stub.
         */
        public static class Builder {
            private final List<String> urls;

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public IceServer createIceServer() {
                return new IceServer(urls);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Checks are sent every CHECK_INTERVAL_MS; no answer within CHECK_TIMEOUT_MS fails ICE. */
    static final long CHECK_INTERVAL_MS = 50;
    static final long CHECK_TIMEOUT_MS = 10_000;
    /** Once connected, a consent check each CONSENT_INTERVAL_MS; none answered for CONSENT_TIMEOUT_MS disconnects. */
    static final long CONSENT_INTERVAL_MS = 1_000;
    static final long CONSENT_TIMEOUT_MS = 5_000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Observer observer;
    private final ScheduledThreadPoolExecutor signalingThread;
    /**
     * These ICE credentials stay fixed for the whole connection, while WebRTC picks a new ufrag
     * and pwd when the local side restarts ICE.
     */
    private final String ufrag = randomToken(8);
    private final String pwd = randomToken(24);
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<InetSocketAddress> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private String remoteUfrag;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private DatagramSocket socket;
    private IceCandidate localCandidate;
    private InetSocketAddress selected;
    private ScheduledFuture<?> checks;
    private long checksStartedAt;
    private long lastResponseAt;
    private boolean reannounce;
    private boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.observer = observer;
        signalingThread = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "signaling_thread");
            thread.setDaemon(true);
            return thread;
        });
    }

    // ---- tracks ----

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        synchronized (this) {
            if (closed) throw new IllegalStateException("PeerConnection is closed.");
            RtpSender sender = new RtpSender(track, streamIds);
            transceivers.add(new RtpTransceiver(String.valueOf(transceivers.size()), mediaTypeOf(track.kind()),
                    sender, new RtpReceiver(newTrack(track.kind(), randomToken(12)))));
            post(observer::onRenegotiationNeeded);
            return sender;
        }
    }

    public synchronized List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getSender() != null) senders.add(transceiver.getSender());
        }
        return senders;
    }

    public synchronized List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    // ---- descriptions ----

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        synchronized (this) {
            if (closed) {
                post(() -> sdpObserver.onCreateFailure("CreateOffer failed because the session was shut down"));
                return;
            }
            // The constraints argument is ignored here, while WebRTC reads constraints such as
            // OfferToReceiveAudio, OfferToReceiveVideo and IceRestart.
            String sdp = buildDescription(true, null);
            post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
        }
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        synchronized (this) {
            if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                post(() -> sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription."));
                return;
            }
            String sdp = buildDescription(false, Section.parse(remoteDescription.description));
            post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        synchronized (this) {
            String error = checkDescription(sdp, true);
            if (error != null) {
                post(() -> sdpObserver.onSetFailure("SetLocalDescription failed: " + error));
                return;
            }
            localDescription = sdp;
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            post(sdpObserver::onSetSuccess);
            gather();
            maybeStartChecks();
        }
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        synchronized (this) {
            String error = checkDescription(sdp, false);
            List<Section> sections = error == null ? Section.parse(sdp.description) : null;
            String iceUfrag = error == null ? attribute(sdp.description, "ice-ufrag") : null;
            if (error == null && (sections == null || (!sections.isEmpty() && iceUfrag == null))) {
                error = "Failed to parse SessionDescription.";
            }
            if (error != null) {
                String message = error;
                post(() -> sdpObserver.onSetFailure("SetRemoteDescription failed: " + message));
                return;
            }
            remoteDescription = sdp;
            if (remoteUfrag != null && !remoteUfrag.equals(iceUfrag)) restartIce();
            remoteUfrag = iceUfrag;
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            // Only m-lines are read from a remote description and any a=candidate lines in it are
            // ignored, whereas WebRTC adds those candidates, so here every remote candidate must
            // arrive through addIceCandidate.
            for (Section section : sections) {
                RtpTransceiver transceiver = transceiverFor(section, sdp.type == SessionDescription.Type.OFFER);
                if (transceiver != null && section.trackId != null && section.sends()) {
                    MediaStream stream = new MediaStream(section.streamId);
                    MediaStreamTrack track = transceiver.getReceiver().track();
                    if (track instanceof VideoTrack) stream.videoTracks.add((VideoTrack) track);
                    else stream.audioTracks.add((AudioTrack) track);
                    post(() -> {
                        observer.onTrack(transceiver);
                        observer.onAddTrack(transceiver.getReceiver(), new MediaStream[] {stream});
                    });
                }
            }
            post(sdpObserver::onSetSuccess);
            maybeStartChecks();
        }
    }

    // ---- candidates ----

    /** Candidates that come before the remote description are kept until it is set. */
    public boolean addIceCandidate(IceCandidate candidate) {
        // Unlike WebRTC, which returns false for a candidate added before any remote description,
        // this stub keeps it. Its sdpMid and sdpMLineIndex are not checked, and only the address
        // and port fields of the candidate line are read.
        InetSocketAddress address = parseCandidate(candidate == null ? null : candidate.sdp);
        if (address == null) return false;
        synchronized (this) {
            if (closed) return false;
            if (!remoteCandidates.contains(address)) remoteCandidates.add(address);
            maybeStartChecks();
            return true;
        }
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceState;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public void close() {
        synchronized (this) {
            if (closed) return;
            send("CLOSE " + remoteUfrag + " " + ufrag, selected);
            closed = true;
            if (checks != null) checks.cancel(false);
            if (socket != null) socket.close();
            for (RtpTransceiver transceiver : transceivers) {
                transceiver.getReceiver().track().dispose();
            }
            setSignalingState(SignalingState.CLOSED);
            setIceState(IceConnectionState.CLOSED);
            signalingThread.shutdown();
        }
    }

    public void dispose() {
        close();
    }

    // ---- internals (called with the lock held, except receiveLoop) ----

    private void post(Runnable callback) {
        if (!signalingThread.isShutdown()) signalingThread.execute(callback);
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState == state) return;
        signalingState = state;
        post(() -> observer.onSignalingChange(state));
    }

    private void setIceState(IceConnectionState state) {
        if (iceState == state) return;
        iceState = state;
        PeerConnectionState connectionState;
        switch (state) {
            case CHECKING: connectionState = PeerConnectionState.CONNECTING; break;
            case CONNECTED: case COMPLETED: connectionState = PeerConnectionState.CONNECTED; break;
            case DISCONNECTED: connectionState = PeerConnectionState.DISCONNECTED; break;
            case FAILED: connectionState = PeerConnectionState.FAILED; break;
            case CLOSED: connectionState = PeerConnectionState.CLOSED; break;
            default: connectionState = PeerConnectionState.NEW;
        }
        post(() -> {
            observer.onIceConnectionChange(state);
            observer.onStandardizedIceConnectionChange(state);
            observer.onConnectionChange(connectionState);
        });
    }

    private String checkDescription(SessionDescription sdp, boolean local) {
        if (closed) return "The PeerConnection is closed.";
        if (sdp == null || sdp.description == null) return "SessionDescription is NULL.";
        if (!sdp.description.startsWith("v=0")) return "Failed to parse SessionDescription.";
        boolean offer = sdp.type == SessionDescription.Type.OFFER;
        // Types other than offer and answer are refused here, while WebRTC also accepts pranswer
        // and rollback.
        if (sdp.type != SessionDescription.Type.ANSWER && !offer) return "Unsupported description type " + sdp.type;
        // An offer is taken only in STABLE here, while WebRTC also lets a new local offer replace
        // one in HAVE_LOCAL_OFFER and a new remote offer replace one in HAVE_REMOTE_OFFER.
        SignalingState required = offer ? SignalingState.STABLE : local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        if (signalingState != required) {
            return "Called in wrong state: " + signalingState;
        }
        return null;
    }

    private RtpTransceiver transceiverFor(Section section, boolean remoteOffer) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getMid().equals(section.mid)) return transceiver;
        }
        if (!remoteOffer) return null;
        String trackId = section.trackId != null ? section.trackId : randomToken(12);
        RtpTransceiver transceiver = new RtpTransceiver(section.mid, mediaTypeOf(section.kind), new RtpSender(null, Collections.emptyList()),
                new RtpReceiver(newTrack(section.kind, trackId)));
        transceivers.add(transceiver);
        return transceiver;
    }

    private String buildDescription(boolean offer, List<Section> remoteSections) {
        StringBuilder sdp = new StringBuilder();
        StringBuilder mids = new StringBuilder();
        List<RtpTransceiver> sections = new ArrayList<>();
        if (offer) {
            sections.addAll(transceivers);
        } else {
            for (Section remote : remoteSections) {
                for (RtpTransceiver transceiver : transceivers) {
                    if (transceiver.getMid().equals(remote.mid)) sections.add(transceiver);
                }
            }
        }
        for (RtpTransceiver transceiver : sections) mids.append(' ').append(transceiver.getMid());
        line(sdp, "v=0");
        line(sdp, "o=- " + (RANDOM.nextLong() & Long.MAX_VALUE) + " 2 IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        if (!sections.isEmpty()) line(sdp, "a=group:BUNDLE" + mids);
        line(sdp, "a=msid-semantic: WMS");
        for (RtpTransceiver transceiver : sections) {
            boolean video = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            MediaStreamTrack sending = transceiver.getSender().track();
            boolean receiving = true;
            if (!offer) {
                for (Section remote : remoteSections) {
                    if (remote.mid.equals(transceiver.getMid())) receiving = remote.sends();
                }
            }
            // Each m-line offers a single codec, VP8 or opus, and carries no a=fingerprint or ICE
            // candidates, while WebRTC lists all its supported codecs and a DTLS fingerprint.
            line(sdp, "m=" + (video ? "video" : "audio") + " 9 UDP/TLS/RTP/SAVPF " + (video ? "96" : "111"));
            line(sdp, "c=IN IP4 0.0.0.0");
            Integer maxBitrate = transceiver.getSender().maxBitrateBps();
            if (sending != null && maxBitrate != null) line(sdp, "b=AS:" + maxBitrate / 1000);
            line(sdp, "a=ice-ufrag:" + ufrag);
            line(sdp, "a=ice-pwd:" + pwd);
            line(sdp, "a=ice-options:trickle");
            line(sdp, "a=setup:" + (offer ? "actpass" : "active"));
            line(sdp, "a=mid:" + transceiver.getMid());
            line(sdp, "a=" + (sending != null ? (receiving ? "sendrecv" : "sendonly") : (receiving ? "recvonly" : "inactive")));
            if (sending != null) {
                for (String streamId : transceiver.getSender().streamIds()) {
                    line(sdp, "a=msid:" + streamId + " " + sending.id());
                }
            }
            line(sdp, "a=rtcp-mux");
            line(sdp, video ? "a=rtpmap:96 VP8/90000" : "a=rtpmap:111 opus/48000/2");
        }
        return sdp.toString();
    }

    /**
     * A changed remote ufrag is an ICE restart: the old remote candidates and pair are dropped, checks stop until new
     * candidates come, and the next local description announces the local candidate again.
     */
    private void restartIce() {
        if (checks != null) checks.cancel(false);
        checks = null;
        selected = null;
        remoteCandidates.clear();
        reannounce = true;
    }

    /**
     * Binds the host candidate's socket on loopback and announces it for the first m-line (bundled): once, and again
     * after an ICE restart.
     */
    private void gather() {
        if (socket != null && reannounce) announce();
        if (socket != null || transceivers.isEmpty()) return;
        try {
            // Only one host candidate on loopback is gathered, while WebRTC gathers on each
            // network interface and also asks the configured STUN and TURN servers for candidates.
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            IceCandidateErrorEvent event = new IceCandidateErrorEvent("127.0.0.1", 0, "", 701, e.toString());
            post(() -> observer.onIceCandidateError(event));
            return;
        }
        DatagramSocket bound = socket;
        Thread receiver = new Thread(() -> receiveLoop(bound), "network_thread");
        receiver.setDaemon(true);
        receiver.start();
        localCandidate = new IceCandidate(transceivers.get(0).getMid(), 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                + socket.getLocalPort() + " typ host generation 0 ufrag " + ufrag + " network-id 1");
        announce();
    }

    private void announce() {
        reannounce = false;
        IceCandidate candidate = localCandidate;
        gatheringState = IceGatheringState.GATHERING;
        post(() -> observer.onIceGatheringChange(IceGatheringState.GATHERING));
        post(() -> observer.onIceCandidate(candidate));
        gatheringState = IceGatheringState.COMPLETE;
        post(() -> observer.onIceGatheringChange(IceGatheringState.COMPLETE));
    }

    private void maybeStartChecks() {
        if (closed || checks != null || socket == null || localDescription == null || remoteUfrag == null
                || remoteCandidates.isEmpty()) {
            return;
        }
        checksStartedAt = System.currentTimeMillis();
        setIceState(IceConnectionState.CHECKING);
        checks = signalingThread.scheduleWithFixedDelay(this::runChecks, 0, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void runChecks() {
        if (closed) return;
        long now = System.currentTimeMillis();
        // Checks are plain text, not STUN, and pwd never signs them, so only another peer of this
        // stub answers them; WebRTC sends STUN binding requests with message integrity keyed by
        // the remote pwd.
        String request = "BINDING " + remoteUfrag + " " + ufrag;
        if (iceState == IceConnectionState.CHECKING) {
            if (now - checksStartedAt > CHECK_TIMEOUT_MS) {
                setIceState(IceConnectionState.FAILED);
                checks.cancel(false);
                return;
            }
            for (InetSocketAddress candidate : remoteCandidates) send(request, candidate);
        } else if (now - lastResponseAt >= CONSENT_INTERVAL_MS - CHECK_INTERVAL_MS) {
            if (iceState == IceConnectionState.CONNECTED && now - lastResponseAt > CONSENT_TIMEOUT_MS) {
                setIceState(IceConnectionState.DISCONNECTED);
            }
            send(request, selected);
        }
    }

    private void receiveLoop(DatagramSocket bound) {
        byte[] buffer = new byte[512];
        while (!bound.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                bound.receive(packet);
            } catch (IOException e) {
                return;
            }
            String[] message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ");
            if (message.length == 3) onPacket(message, (InetSocketAddress) packet.getSocketAddress());
        }
    }

    /** Messages are "KIND addressee-ufrag sender-ufrag"; only those for this peer from its remote peer count. */
    private synchronized void onPacket(String[] message, InetSocketAddress from) {
        if (closed || !ufrag.equals(message[1]) || !message[2].equals(remoteUfrag)) return;
        switch (message[0]) {
            case "BINDING":
                send("SUCCESS " + remoteUfrag + " " + ufrag, from);
                break;
            case "SUCCESS":
                lastResponseAt = System.currentTimeMillis();
                if (iceState == IceConnectionState.CHECKING || iceState == IceConnectionState.DISCONNECTED) {
                    if (!from.equals(selected)) {
                        selected = from;
                        CandidatePairChangeEvent event = new CandidatePairChangeEvent(localCandidate,
                                new IceCandidate(localCandidate.sdpMid, 0, "candidate:1 1 udp 2122260223 "
                                        + from.getAddress().getHostAddress() + " " + from.getPort() + " typ host"),
                                "selected");
                        post(() -> observer.onSelectedCandidatePairChanged(event));
                    }
                    setIceState(IceConnectionState.CONNECTED);
                }
                break;
            case "CLOSE":
                if (iceState == IceConnectionState.CONNECTED) setIceState(IceConnectionState.DISCONNECTED);
                break;
            default:
        }
    }

    private void send(String message, SocketAddress to) {
        if (socket == null || socket.isClosed() || to == null) return;
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException ignored) {
            // A lost check is retried by the next round.
        }
    }

    // ---- helpers ----

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }

    private static String attribute(String sdp, String name) {
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("a=" + name + ":")) return line.substring(name.length() + 3).trim();
        }
        return null;
    }

    private static InetSocketAddress parseCandidate(String sdp) {
        if (sdp == null) return null;
        String[] parts = sdp.trim().split(" ");
        if (parts.length < 8 || !parts[0].startsWith("candidate:") || !"typ".equals(parts[6])) return null;
        try {
            int port = Integer.parseInt(parts[5]);
            if (port <= 0 || port > 65535) return null;
            return new InetSocketAddress(InetAddress.getByName(parts[4]), port);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private static MediaStreamTrack.MediaType mediaTypeOf(String kind) {
        return MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)
                ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
    }

    private static MediaStreamTrack newTrack(String kind, String id) {
        return MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind) ? new VideoTrack(id) : new AudioTrack(id);
    }

    private static String randomToken(int length) {
        // Lower case only, so no token spells one of the upper-case signaling words (ICE, OFFER...).
        String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) token.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return token.toString();
    }

    /** One m-line of a description: kind, mid, direction and the track it announces (a=msid). */
    private static final class Section {
        String kind;
        String mid;
        String direction = "sendrecv";
        String streamId;
        String trackId;

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }

        /** Null when an m-line lacks its mid. */
        static List<Section> parse(String sdp) {
            List<Section> sections = new ArrayList<>();
            Section current = null;
            for (String line : sdp.split("\r\n")) {
                if (line.startsWith("m=")) {
                    current = new Section();
                    current.kind = line.substring(2, line.indexOf(' ') > 0 ? line.indexOf(' ') : line.length());
                    sections.add(current);
                } else if (current == null) {
                    continue;
                } else if (line.startsWith("a=mid:")) {
                    current.mid = line.substring(6).trim();
                } else if (line.startsWith("a=msid:")) {
                    String[] ids = line.substring(7).trim().split(" ");
                    current.streamId = ids[0];
                    current.trackId = ids.length > 1 ? ids[1] : null;
                } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                    current.direction = line.substring(2);
                }
            }
            for (Section section : sections) {
                if (section.mid == null) return null;
            }
            return sections;
        }
    }
}

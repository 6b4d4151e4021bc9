package app.cast;

import androidx.compose.runtime.MutableState;

import app.net.ProfileInstallObserver;
import app.session.PeerSession;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Feeds incoming signaling text into the current PeerSession's connection. Matching is by
 * substring and "ANSWER" is tested first, so a message containing both words is handled as an
 * answer.
 */
public final class SignalingMessageCollector implements q8.i_2 {
    public final MutableState sessionHolder;

    public SignalingMessageCollector(MutableState sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    // Signaling messages are JSON text; the fields are cut out by plain text search
    @Override
    public final Object emit(Object obj, k5.d_2 continuation) {
        String message = (String)obj;
        if (l8.k_2.v0(message, "ANSWER")) {
            String escapedSdp = l8.k_2.f1(l8.k_2.b1(message, "sdp\":\"", message), "\"");
            // Escaped \r\n pairs in the text become real CRLF line ends, which SDP lines use.
            String sdpText = l8.r_2.o0(escapedSdp, "\\r\\n", "\r\n");
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, sdpText);
            PeerSession peerSessionHolder = (PeerSession)sessionHolder.getValue();
            // With no session or no connection yet, the answer is dropped without notice.
            if (peerSessionHolder != null) {
                PeerConnection pc = peerSessionHolder.peerConnection;
                if (pc != null) {
                    pc.setRemoteDescription(new ProfileInstallObserver(21), sdp);
                }
            }
        } else if (l8.k_2.v0(message, "ICE")) {
            // Any failure, such as a missing field or a non-numeric sdpMLineIndex making parseInt
            // throw, drops this candidate silently.
            try {
                String sdpMid = l8.k_2.f1(l8.k_2.b1(message, "sdpMid\":\"", message), "\"");
                String sdpMLineIndexStr = l8.k_2.j1(l8.k_2.f1(l8.k_2.b1(message, "sdpMLineIndex\":", message), ",")).toString();
                int idx = Integer.parseInt(sdpMLineIndexStr);
                // Uses the same sdp":" marker as the answer branch.
                String candidate = l8.k_2.f1(l8.k_2.b1(message, "sdp\":\"", message), "\"");
                IceCandidate iceCandidate = new IceCandidate(sdpMid, idx, candidate);
                PeerSession ice_peer_session_holder = (PeerSession)sessionHolder.getValue();
                if (ice_peer_session_holder != null) {
                    PeerConnection pc = ice_peer_session_holder.peerConnection;
                    if (pc != null) {
                        pc.addIceCandidate(iceCandidate);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return g5.a0_2.a;
    }
}

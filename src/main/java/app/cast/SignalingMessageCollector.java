/*
 * Collects signaling text messages and applies them to the current PeerConnection. An ANSWER
 * becomes the remote session description and an ICE message becomes an added candidate. The
 * PeerSession is read from sessionHolder for each message, so a message that arrives while the
 * session or its connection is null is dropped. Messages containing neither word are ignored.
 */
package app.cast;

import androidx.compose.runtime.MutableState;

import app.net.ProfileInstallObserver;
import app.webrtc.PeerSession;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class SignalingMessageCollector implements FlowCollector<Object> {
    public final MutableState sessionHolder;

    public SignalingMessageCollector(MutableState sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    // Signaling messages are JSON text; the fields are cut out by plain text search
    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        String message = (String)obj;
        // ANSWER is checked first, so a message that contains both words is treated as an answer.
        if (message.contains("ANSWER")) {
            // Takes the text after sdp":" up to the next quote. If the key is missing,
            // substringAfter returns the whole message, which is then cut at its first quote.
            String escapedSdp = substringBefore(StringsKt.substringAfter(message, "sdp\":\"", message), "\"");
            // Turns the escaped \r\n sequences back into real CR LF line breaks, which SDP lines
            // need. Other escapes stay as they are.
            String sdpText = escapedSdp.replace("\\r\\n", "\r\n");
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, sdpText);
            PeerSession peerSessionHolder = (PeerSession)sessionHolder.getValue();
            if (peerSessionHolder != null) {
                PeerConnection pc = peerSessionHolder.peerConnection;
                if (pc != null) {
                    pc.setRemoteDescription(new ProfileInstallObserver(21), sdp);
                }
            }
        } else if (message.contains("ICE")) {
            // Any failure while parsing or adding, such as a non-numeric sdpMLineIndex, silently
            // drops this candidate.
            try {
                String sdpMid = substringBefore(StringsKt.substringAfter(message, "sdpMid\":\"", message), "\"");
                // Example: for sdpMLineIndex":0,"sdp…, the text between the colon and the next
                // comma is " 0" before trimming and "0" after.
                String sdpMLineIndexStr = StringsKt.trim(substringBefore(StringsKt.substringAfter(message, "sdpMLineIndex\":", message), ",")).toString();
                int idx = Integer.parseInt(sdpMLineIndexStr);
                // The candidate string is read from the same sdp":" key that an answer uses.
                String candidate = substringBefore(StringsKt.substringAfter(message, "sdp\":\"", message), "\"");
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
        return Unit.INSTANCE;
    }

    // Kotlin's substringBefore: the whole text when the delimiter is missing.
    private static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }
}

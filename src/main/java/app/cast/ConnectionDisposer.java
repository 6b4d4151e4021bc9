/*
 * Cleanup run when a disposable effect leaves the composition: it stops the signaling server, then
 * closes the current peer connection and disposes the session's resources. An Exception from any
 * step ends the cleanup silently, skipping the steps after it.
 */
package app.cast;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import org.webrtc.PeerConnection;

import app.signaling.SignalingServer;
import app.webrtc.PeerSession;

public final class ConnectionDisposer implements DisposableEffectResult {
    public final SignalingServer connection;
    public final MutableState peerState;

    public ConnectionDisposer(SignalingServer connection, MutableState peerState) {
        this.connection = connection;
        this.peerState = peerState;
    }

    @Override
    public final void dispose() {
        try {
            // stopServer runs first, so if it throws, the peer session below is neither closed nor
            // disposed.
            this.connection.stopServer();
            // The session is read at dispose time, so the one peerState holds then is torn down,
            // not the one present when the effect started.
            PeerSession peerSession = (PeerSession) this.peerState.getValue();
            if (peerSession != null) {
                PeerConnection activePeer = peerSession.peerConnection;
                if (activePeer != null) {
                    activePeer.close();
                }
                peerSession.getDisposer().dispose();
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Zero-argument teardown action whose mode is fixed by the constructor used. Mode 0 resets status
 * and message, closes and disposes the current PeerSession, stops the signaling server and bumps a
 * restart counter. Mode 1 clears a flag, closes and disposes the PeerSession held in its message
 * slot, disconnects the signaling client, stops ScreenCaptureService and sets the connection to
 * IDLE. The holder and extra fields are shared slots whose types depend on the mode.
 */
package app.cast;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.ConnectionState;
import app.webrtc.PeerSession;
import app.signaling.SignalingClient;
import app.signaling.SignalingServer;
import com.example.mytvscreenshare.service.ScreenCaptureService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.webrtc.PeerConnection;

public final class SessionTeardownAction implements Function0<Object> {
    /**
     * 0 comes from the server constructor and 1 from the client constructor. invoke casts holder
     * and extra according to this value.
     */
    public final int mode;

    public final Object holder;

    public final Object extra;

    public final MutableState statusState;

    public final MutableState messageState;

    public final MutableState connectionState;

    public SessionTeardownAction(SignalingServer serverHolder, MutableState statusState, MutableState messageState, MutableState connectionState, MutableIntState restartCount) {
        this.mode = 0;
        this.holder = serverHolder;
        this.statusState = statusState;
        this.messageState = messageState;
        this.connectionState = connectionState;
        this.extra = restartCount;
    }

    public SessionTeardownAction(SignalingClient sessionHolder, Context context, MutableState statusState, MutableState messageState, MutableState connectionState) {
        this.mode = 1;
        this.holder = sessionHolder;
        this.extra = context;
        this.statusState = statusState;
        this.messageState = messageState;
        this.connectionState = connectionState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                SignalingServer serverHolder = (SignalingServer)holder;
                // Status and message are reset before cleanup, so the UI changes even if a later
                // step throws.
                statusState.setValue(DisconnectedState.INSTANCE);
                messageState.setValue("Ready to Connect");
                // Any exception from close, dispose or stopServer is swallowed. The remaining
                // steps in the block are skipped, but the counter below still advances.
                try {
                    // In this mode, connectionState holds the PeerSession.
                    PeerSession peerSession = (PeerSession)connectionState.getValue();
                    if (peerSession != null) {
                        PeerConnection peerConnection = peerSession.peerConnection;
                        if (peerConnection != null) {
                            peerConnection.close();
                        }

                        // The capture and factory are released even when the session has no
                        // peerConnection.
                        peerSession.getDisposer().dispose();
                    }

                    serverHolder.stopServer();
                } catch (Exception ignored) {
                }

                MutableIntState restartCount = (MutableIntState)extra;
                // The counter is outside the try, so it rises by one on every call, for example
                // from 2 to 3.
                restartCount.setIntValue(restartCount.getIntValue() + 1);
                break;
            default:
                SignalingClient sessionHolder = (SignalingClient)holder;
                Context context = (Context)extra;

                // In this mode, statusState holds a Boolean and messageState holds the
                // PeerSession.
                statusState.setValue(Boolean.FALSE);
                PeerSession peerSession = (PeerSession)messageState.getValue();
                if (peerSession != null) {
                    PeerConnection peerConnection = peerSession.peerConnection;
                    if (peerConnection != null) {
                        peerConnection.close();
                    }

                    // No try/catch guards this mode. A failure stops the rest of the teardown and
                    // propagates to the caller.
                    peerSession.getDisposer().dispose();
                }

                sessionHolder.disconnect();
                context.stopService(new Intent(context, ScreenCaptureService.class));
                // IDLE is set last, after the disconnect and the service stop request.
                connectionState.setValue(ConnectionState.IDLE);
                break;
        }
        return Unit.INSTANCE;
    }
}

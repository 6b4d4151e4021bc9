package app.cast;

import org.webrtc.IceCandidate;

import app.signaling.SignalingClient;
import app.signaling.SignalingSuspendLambda;

/**
 * Mode 0 expects an IceCandidate and any other mode a String message. A wrong type for the mode
 * fails the cast. Each branch hands a task to n8.f0_2.y with scope.
 */
public final class SignalingMessageHandler implements u5.k_2 {
    public final int mode;

    public final n8.e0_2 scope;

    public final SignalingClient sessionHolder;

    public SignalingMessageHandler(n8.e0_2 scope, SignalingClient sessionHolder, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.sessionHolder = sessionHolder;
    }

    @Override
    public final Object invoke(Object param) {
        switch (mode) {
            case 0:
                IceCandidate candidate = (IceCandidate)param;
                n8.f0_2.y(scope, null, 0, new SignalingSuspendLambda(candidate, sessionHolder, null, 5), 3);
                break;
            default:
                SignalingMessageTask task = new SignalingMessageTask((String)param, sessionHolder, null);
                n8.f0_2.y(scope, null, 0, task, 3);
                break;
        }
        return g5.a0_2.a;
    }
}

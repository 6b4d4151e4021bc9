package app.cast;

import org.webrtc.IceCandidate;

import app.signaling.SignalingClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Mode 0 expects an IceCandidate and any other mode a String message (the offer's SDP). A wrong
 * type for the mode fails the cast. Each branch launches a task in scope.
 */
public final class SignalingMessageHandler implements Function1<Object, Object> {
    public final int mode;

    public final CoroutineScope scope;

    public final SignalingClient sessionHolder;

    public SignalingMessageHandler(CoroutineScope scope, SignalingClient sessionHolder, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.sessionHolder = sessionHolder;
    }

    @Override
    public final Object invoke(Object param) {
        switch (mode) {
            case 0:
                IceCandidate candidate = (IceCandidate)param;
                launch((Function2<CoroutineScope, Continuation<? super Unit>, Object>) (receiver, completion) -> sessionHolder.sendIce(candidate, completion));
                break;
            default:
                launch(new SendCommandAction(1, (String)param, null, sessionHolder));
                break;
        }
        return Unit.INSTANCE;
    }

    private void launch(Object task) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) task);
    }
}

/*
 * Draws a Compose button whose click handler is a ConnectClickHandler built from the signaling
 * client, the context and three state holders. The handler is kept in the composition's remembered
 * slot and rebuilt only when the connector or context instance changes, so ordinary recompositions
 * reuse the same handler object. The button's label comes from the shared connectButtonContent
 * singleton.
 */
package app.cast;

import android.content.Context;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;

import app.signaling.SignalingClient;
import g5.Unit;
import u5.Function0;
import u5.Function2;

public final class ConnectButtonLambda implements Function2 {
    public final SignalingClient connector;
    public final Context appContext;
    /**
     * statusState, busyState and ipState are only handed to the click handler; this class never
     * reads or writes them itself.
     */
    public final MutableState statusState;
    public final MutableState busyState;
    public final MutableState ipState;

    public ConnectButtonLambda(SignalingClient connector, Context appContext, MutableState statusState, MutableState busyState, MutableState ipState) {
        this.connector = connector;
        this.appContext = appContext;
        this.statusState = statusState;
        this.busyState = busyState;
        this.ipState = ipState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The body runs unless the change flags mark the caller's arguments as unchanged and the
        // composer allows skipping; in that case skipToGroupEnd keeps the button drawn last time.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-290841401, intValue, -1, "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous> (SenderDashboard.kt:576)");
            }
            composer.startReplaceGroup(69392579);
            // The non-short-circuit | makes both changedInstance calls run, so each argument is
            // recorded every pass. The three state holders are not compared, so a remembered
            // handler keeps the state objects it captured until the connector or context changes.
            boolean veryEqual = composer.changedInstance(this.connector) | composer.changedInstance(this.appContext);
            Object rememberedValue = composer.rememberedValue();
            // On first composition the slot holds the Empty sentinel, so the handler is built;
            // later passes reuse it unless the check above saw a new instance.
            if (veryEqual || rememberedValue == Composer.Companion_2.getEmpty()) {
                rememberedValue = new ConnectClickHandler(this.connector, this.appContext, this.statusState, this.busyState, this.ipState);
                composer.updateRememberedValue(rememberedValue);
            }
            Object onClick = rememberedValue;
            // Closes the group opened by startReplaceGroup above; the two calls must stay paired,
            // or the composer's slot table goes out of step.
            composer.endReplaceGroup();
            ButtonKt.Button((Function0) onClick, null, false, null, ButtonDefaults.INSTANCE.buttonColors_ro_MJ88(ColorKt.Color(4294922834L), 0L, 0L, 0L, composer, ButtonDefaults.$stable << 12 | 6, 14), null, null, null, null, ComposableSingletons$SenderDashboardKt.connectButtonContent, composer, 805306368, 494);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Shows the current string in statusState as red text. The state is read inside the body, so a new
 * status value recomposes this text scope.
 */
package app.cast;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import g5.Unit;
import u5.Function2;

public final class StatusTextLambda implements Function2 {
    public final MutableState statusState;

    public StatusTextLambda(MutableState statusState) {
        this.statusState = statusState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the change flags mark the call unchanged and the composer may skip, the previous
        // text is kept without reading the state.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1205674102, intValue, -1, "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SenderDashboard.kt:1172)");
            }
            // The cast assumes statusState holds a String; any other value type throws
            // ClassCastException here.
            TextKt.Text__4IGK_g((String) this.statusState.getValue(), null, Color.Companion.getRed_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

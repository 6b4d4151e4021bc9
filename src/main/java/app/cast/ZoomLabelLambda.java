/*
 * Composable body for the zoom readout: it formats the current value of zoomState and passes the
 * text to OverlayContentKt.ZoomLabelText. Because the float state is read inside this body, every
 * zoom change recomposes this scope with a new label.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableFloatState;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ZoomLabelLambda implements Function2 {
    public final MutableFloatState zoomState;

    public ZoomLabelLambda(MutableFloatState zoomState) {
        this.zoomState = zoomState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the change flags mark the call unchanged and the composer may skip, the label is
        // left as it was.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1869965264, intValue, -1, "com.example.mytvscreenshare.ui.ReceiverScreen.<anonymous>.<anonymous>.<anonymous> (ReceiverScreen.kt:294)");
            }
            // One decimal place in the default locale, e.g. 2.0 gives "🔍 2.0x"; some locales show
            // "2,0" instead.
            // The Text itself (padding 12/6 dp, AppColors.textColor, 18 sp, bold) is ZoomLabelText in
            // OverlayContent.kt.
            OverlayContentKt.ZoomLabelText("🔍 " + String.format("%.1f", Float.valueOf(this.zoomState.getFloatValue())) + "x", composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

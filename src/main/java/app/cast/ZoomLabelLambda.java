package app.cast;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Arrays;

import app.core.ComposeNodeHelper;
import g5.Unit;
import theme.AppColors;
import u5.Function2;

/**
 * Label showing the current zoom factor.
 */
public final class ZoomLabelLambda implements Function2 {
    public final MutableFloatState zoomState;

    public ZoomLabelLambda(MutableFloatState zoomState) {
        this.zoomState = zoomState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Reading zoomState while composing makes each zoom change recompose this label.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1869965264, intValue, -1, "com.example.mytvscreenshare.ui.ReceiverScreen.<anonymous>.<anonymous>.<anonymous> (ReceiverScreen.kt:294)");
            }
            // One decimal place in the default locale, e.g. 2.0 gives "🔍 2.0x"; some locales show
            // "2,0" instead.
            TextKt.Text__4IGK_g(ComposeNodeHelper.concat("🔍 ", String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(this.zoomState.getFloatValue())}, 1)), "x"), PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(12), Dp.constructor_impl(6)), AppColors.textColor, TextUnitKt.getSp(18), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Stateless composable body that draws the filled TouchApp icon at 32 dp, with "Zoom & Pan" as the
 * content description read by accessibility services. It captures nothing, so one shared INSTANCE
 * serves every use.
 */
package app.cast;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.TouchAppKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import g5.Unit;
import u5.Function2;

public final class ZoomIconLambda implements Function2 {
    public static final ZoomIconLambda INSTANCE = new ZoomIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the change flags mark the call unchanged and the composer may skip, skipToGroupEnd
        // keeps the icon drawn last time.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-998358009, intValue, -1, "com.example.mytvscreenshare.ui.ComposableSingletons$SenderDashboardKt.lambda-21.<anonymous> (SenderDashboard.kt:767)");
            }
            // The modifier starts from the empty Modifier, so only the 32 dp size applies.
            IconKt.Icon_ww6aTOc(TouchAppKt.getTouchApp(Icons.INSTANCE.getDefault()), "Zoom & Pan", SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(32)), 0L, composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

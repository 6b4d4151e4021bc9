/*
 * Composable body that draws a 32 dp icon with the content description "Privacy Freeze". It picks
 * the visibility or visibility-off image from visibleState. Because visibleState is read during
 * composition, the icon recomposes whenever that state changes.
 */
package app.cast;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material.icons.filled.VisibilityOffKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class PrivacyFreezeIconContent implements u5.n_2 {
    public final MutableState visibleState;

    public PrivacyFreezeIconContent(MutableState visibleState) {
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer)composer;
        int changed = ((Number)i).intValue();
        // When the low two bits of changed equal 2, no inputs changed. If the composer is also
        // skipping, the earlier output is kept and the body is not run.
        if ((changed & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
            return g5.a0_2.a;
        }
        // Tracing is paired: this start is matched by the traceEventEnd below, under the same
        // check.
        if (ComposerKt.isTraceInProgress()) {
           ComposerKt.traceEventStart(-1395561250, changed, -1, "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SenderDashboard.kt:753)");
        }

        // While frozen the "visibility off" icon is shown
        ImageVector icon;
        if (((Boolean)visibleState.getValue()).booleanValue()) {
            icon = VisibilityOffKt.getVisibilityOff(Icons.INSTANCE.getDefault());
        } else {
            icon = VisibilityKt.getVisibility(Icons.INSTANCE.getDefault());
        }

        // The trailing 8 marks the fourth parameter, the tint, as defaulted, so the 0L passed for
        // it is replaced by the default tint.
        IconKt.Icon_ww6aTOc(icon, "Privacy Freeze", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(32)), 0L, composer2, 432, 8);
        if (ComposerKt.isTraceInProgress()) {
           ComposerKt.traceEventEnd();
        }

        return g5.a0_2.a;
    }
}

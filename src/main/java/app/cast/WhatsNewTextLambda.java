/*
 * Constant composable body that draws the bold heading "🎉 What's New in v2.2". It captures
 * nothing, so one shared INSTANCE serves every use.
 */
package app.cast;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import g5.Unit;
import u5.Function2;

public final class WhatsNewTextLambda implements Function2 {
    public static final WhatsNewTextLambda INSTANCE = new WhatsNewTextLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // With no captured values, later passes can usually skip straight to the group end.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-12481773, intValue, -1, "com.example.mytvscreenshare.ui.ComposableSingletons$SenderDashboardKt.lambda-2.<anonymous> (SenderDashboard.kt:380)");
            }
            // Only the text and the bold weight are set here; changing the heading means editing
            // this literal.
            TextKt.Text__4IGK_g("🎉 What's New in v2.2", null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

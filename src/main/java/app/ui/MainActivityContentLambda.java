/*
 * Stateless composable body that draws SenderDashboard, skipping the work when Compose reports
 * nothing changed and emitting trace events while tracing is on.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import functions.ComposeFunction2;

import lang.Unit;

import app.cast.SenderDashboard;

public final class MainActivityContentLambda implements ComposeFunction2 {
    /**
     * Single shared instance, which ComposableSingletons wraps under the same key, -633677363,
     * that is used for tracing here.
     */
    public static final MainActivityContentLambda INSTANCE = new MainActivityContentLambda();

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object num) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) num).intValue();
        // Runs the body unless the low two bits of the changed value equal 2 and the composer
        // allows skipping; e.g. 2 with skipping on goes to skipToGroupEnd, while 3 recomposes.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-633677363, intValue, -1, "com.example.mytvscreenshare.ComposableSingletons$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:228)");
            }
            SenderDashboard.SenderDashboard(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

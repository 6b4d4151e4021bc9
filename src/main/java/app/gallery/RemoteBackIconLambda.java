/*
 * Draws a white filled ArrowBack icon described as "Back" for the remote control screen. It has
 * the same body as BackIconLambda but its own key, -1449901609, under which
 * RemoteControlLambdas.backIcon registers INSTANCE.
 */
package app.gallery;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RemoteBackIconLambda implements Function2 {

    public static final RemoteBackIconLambda INSTANCE = new RemoteBackIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The icon is redrawn unless changed & 3 equals 2 and the composer is skipping. For
        // example, changed 2 with skipping on jumps to the group end.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1449901609, changed, -1, "com.example.mytvscreenshare.ui.mediahub.ComposableSingletons$RemoteControlScreenKt.lambda-2.<anonymous> (RemoteControlScreen.kt:348)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), "Back", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

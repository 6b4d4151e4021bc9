/*
 * Draws the filled ArrowBack icon in white with the content description "Back", as a stateless
 * composable body shared through the single INSTANCE. GalleryLambdas.backIcon registers it under
 * key 64167890, the same key this body reports to tracing, and SwitchedComposable kind 0 uses it
 * as IconButton content.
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

public final class BackIconLambda implements Function2 {

    public static final BackIconLambda INSTANCE = new BackIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body runs unless the low two bits of changed equal 2 and the composer is skipping.
        // For example, changed 6 gives 6 & 3 = 2, so a skipping composer keeps the old output,
        // while changed 0 or 1 always redraws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(64167890, changed, -1, "com.example.mytvscreenshare.ui.mediahub.ComposableSingletons$GalleryPickerKt.lambda-2.<anonymous> (GalleryPicker.kt:228)");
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

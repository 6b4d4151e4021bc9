/*
 * Draws the filled Close icon in white with the description "Clear selection", as a stateless
 * composable body. GalleryLambdas.clearIcon registers INSTANCE under key 1576906430, matching the
 * trace key used here.
 */
package app.gallery;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearIconLambda implements Function2 {

    public static final ClearIconLambda INSTANCE = new ClearIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when both conditions hold: changed & 3 equals 2 and the
        // composer reports skipping. Changed 2 with skipping off still draws, and so does changed
        // 3 with skipping on.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1576906430, changed, -1, "com.example.mytvscreenshare.ui.mediahub.ComposableSingletons$GalleryPickerKt.lambda-3.<anonymous> (GalleryPicker.kt:238)");
            }
            IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Clear selection", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Draws the filled Cast icon labelled "Cast" as a stateless composable body, passing 0L for the
 * tint and no modifier. GalleryLambdas.castIcon wraps INSTANCE under key 1703507193, which matches
 * the trace key below.
 */
package app.gallery;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CastKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CastIconLambda implements Function2 {

    public static final CastIconLambda INSTANCE = new CastIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // The trace start and end checks sit around the single Icon call, so an event opened
            // here is closed right after the icon is emitted.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1703507193, changed, -1, "com.example.mytvscreenshare.ui.mediahub.ComposableSingletons$GalleryPickerKt.lambda-1.<anonymous> (GalleryPicker.kt:144)");
            }
            IconKt.Icon_ww6aTOc(CastKt.getCast(Icons.INSTANCE.getDefault()), "Cast", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

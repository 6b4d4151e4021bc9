/*
 * Draws the filled Public icon with no content description, tinted with
 * MediaHubDashboardKt.connectedColor, as a stateless body that MediaHubLambdas.publicIcon
 * registers under the same key it traces with.
 */
package app.gallery;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PublicKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PublicIconLambda implements Function2 {

    public static final PublicIconLambda INSTANCE = new PublicIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed are 2 and the composer is
        // skipping. Changed 10 gives 2 and can skip; changed 1 always draws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(949608264, changed, -1, "com.example.mytvscreenshare.ui.mediahub.ComposableSingletons$MediaHubDashboardKt.lambda-5.<anonymous> (MediaHubDashboard.kt:411)");
            }
            // A null description leaves the icon without an accessibility label. The tint is read
            // from the shared connectedColor field each time the body runs.
            IconKt.Icon_ww6aTOc(PublicKt.getPublic(Icons.INSTANCE.getDefault()), null, null, MediaHubDashboardKt.connectedColor, composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

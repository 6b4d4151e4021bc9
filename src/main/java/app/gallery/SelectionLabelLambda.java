/*
 * Composable body for the gallery top bar title. It captures a selection count and a fallback
 * label and draws one white semibold Text.
 */
package app.gallery;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionLabelLambda implements Function2 {
    /**
     * Any value above 0 switches to the count text, so 3 shows "3 selected", while 0 or a negative
     * value shows defaultLabel.
     */
    public final int selectedCount;
    public final String defaultLabel;

    public SelectionLabelLambda(int selectedCount, String defaultLabel) {
        this.selectedCount = selectedCount;
        this.defaultLabel = defaultLabel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The text is redrawn unless the low two bits of changed are 2 and the composer is
        // skipping. Because selectedCount and defaultLabel are captured fields rather than
        // parameters, they play no part in this check.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-256127279, changed, -1, "com.example.mytvscreenshare.ui.mediahub.GalleryTopBar.<anonymous> (GalleryPicker.kt:220)");
            }
            // Shows the selection count, or the default label when nothing is selected
            TextKt.Text__4IGK_g(this.selectedCount > 0 ? "" + this.selectedCount + " selected" : this.defaultLabel, null, Color.Companion.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196992, 0, 131034);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Keeps the title, selection count, clear callback and back callback of one
 * GalleryPickerKt.GalleryTopBar call, and replays that call on invoke.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final String title;
    public final int selectedCount;
    public final Function0 onClearSelection;
    public final Function0 onBack;
    public final int changed;

    public TextFieldLambda(String title, int selectedCount, Function0 onClearSelection, Function0 onBack, int changed) {
        this.title = title;
        this.selectedCount = selectedCount;
        this.onClearSelection = onClearSelection;
        this.onBack = onBack;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // changedArg is unused. The stored flags get bit 0 set before updateChangedFlags, so for
        // example 0 becomes 1.
        GalleryPickerKt.GalleryTopBar(this.title, this.selectedCount, this.onClearSelection, this.onBack, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

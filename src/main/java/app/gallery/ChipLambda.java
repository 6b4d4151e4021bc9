/*
 * Holds the arguments of one GalleryPickerKt.MediaThumbnail call, so that the same call can be run
 * again later with exactly those values.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.model.CastItem;

public final class ChipLambda implements Function2 {
    public final CastItem item;
    public final boolean selected;
    public final int index;
    public final Function0 onClick;
    public final int changed;

    public ChipLambda(CastItem item, boolean selected, int index, Function0 onClick, int changed) {
        this.item = item;
        this.selected = selected;
        this.index = index;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The changedArg passed in is not used. Instead the captured flags get their lowest bit
        // set and go through updateChangedFlags before MediaThumbnail receives them; for example,
        // changed 4 becomes 5 first.
        GalleryPickerKt.MediaThumbnail(this.item, this.selected, this.index, this.onClick, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

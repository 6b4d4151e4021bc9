/*
 * Captures item, position, total, modifier and flags for one
 * RemoteControlComposables.mediaPreviewCard call, then repeats that call whenever the lambda is
 * invoked.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.CastItem;

public final class ConfigLambda implements Function2 {
    public final CastItem item;
    public final int position;
    public final int total;
    public final Modifier modifier;
    public final int changed;

    public ConfigLambda(CastItem item, int position, int total, Modifier modifier, int changed) {
        this.item = item;
        this.position = position;
        this.total = total;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer comes from composerArg and changedArg is ignored. The stored flags get bit
        // 0 set before updateChangedFlags, for example 2 becomes 3.
        RemoteControlComposables.mediaPreviewCard(this.item, this.position, this.total, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

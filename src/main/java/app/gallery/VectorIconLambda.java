/*
 * Captures the icon, title, description, colour, click callback and modifier for one
 * MediaHubDashboardKt.QuickActionCard call, and replays that call when invoked.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VectorIconLambda implements Function2 {
    public final ImageVector icon;
    public final String title;
    public final String description;
    /**
     * The colour is held as a raw long, the packed form Compose uses for Color values, and is
     * passed on unchanged.
     */
    public final long color;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    public VectorIconLambda(ImageVector icon, String title, String description, long color, Function0 onClick, Modifier modifier, int changed) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.color = color;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer comes from composerArg and changedArg is ignored. The stored flags get bit
        // 0 set before updateChangedFlags; for example, 4 becomes 5.
        MediaHubDashboardKt.QuickActionCard(this.icon, this.title, this.description, this.color, this.onClick, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

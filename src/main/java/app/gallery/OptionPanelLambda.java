/*
 * Stores a title, three no-argument callbacks, a selection callback and a modifier. On invoke it
 * renders MediaHubDashboardKt.MediaHubDashboard with those values.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionPanelLambda implements Function2 {
    public final String title;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    /**
     * onSelect is the only callback that takes an argument; the three Function0 callbacks take
     * none.
     */
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int changed;

    public OptionPanelLambda(String title, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, Function1 onSelect, Modifier modifier, int changed) {
        this.title = title;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer comes from composerArg, while changedArg is discarded in favour of the
        // stored flags with bit 0 set; for example, 8 becomes 9 before updateChangedFlags.
        MediaHubDashboardKt.MediaHubDashboard(this.title, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onSelect, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

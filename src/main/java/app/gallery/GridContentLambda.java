/*
 * Captures every argument of one RemoteControlComposables.remoteControlScreen call and repeats it
 * on invoke. These arguments are the item list, current index and mini-player flag, five
 * no-argument callbacks plus the onSelect callback, a modifier and two flag words.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class GridContentLambda implements Function2 {
    public final List items;
    public final int currentIndex;
    public final boolean showMiniPlayer;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    /**
     * onSelect sits between the third and fourth Function0. The constructor and invoke both keep
     * this exact order, because the target call is positional.
     */
    public final Function1 onSelect;
    public final Function0 onFourthAction;
    public final Function0 onFifthAction;
    public final Modifier modifier;
    public final int changed;
    /**
     * This second flag word goes through updateChangedFlags as stored, without bit 0 being set.
     */
    public final int changedExtra;

    public GridContentLambda(List items, int currentIndex, boolean showMiniPlayer, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, Function1 onSelect, Function0 onFourthAction, Function0 onFifthAction, Modifier modifier, int changed, int changedExtra) {
        this.items = items;
        this.currentIndex = currentIndex;
        this.showMiniPlayer = showMiniPlayer;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onSelect = onSelect;
        this.onFourthAction = onFourthAction;
        this.onFifthAction = onFifthAction;
        this.modifier = modifier;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the first word gets | 1. For example, changed 0 and changedExtra 0 become
        // updateChangedFlags(1) and updateChangedFlags(0). The changedArg passed in is not used.
        RemoteControlComposables.remoteControlScreen(this.items, this.currentIndex, this.showMiniPlayer, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onSelect, this.onFourthAction, this.onFifthAction, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedExtra));
        return Unit.INSTANCE;
    }
}

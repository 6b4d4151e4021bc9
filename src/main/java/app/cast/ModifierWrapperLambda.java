/*
 * Re-invokes SplashScreenKt.titleSection with the captured enabled flag, modifier and flags when
 * its recompose scope runs again. The incoming change argument is read but ignored; the saved
 * flags get their lowest bit set and pass through updateChangedFlags first.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import g5.Unit;
import u5.Function2;

public final class ModifierWrapperLambda implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final int changedFlags;
    public final int extraFlags;

    public ModifierWrapperLambda(Modifier modifier, boolean enabled, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // titleSection takes enabled first and modifier second, the reverse of this class's
        // constructor order.
        SplashScreenKt.titleSection(this.enabled, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Recomposes one of three composables that take only a Composer and change flags, chosen by kind.
 * It forces the call by setting the lowest flag bit before updateChangedFlags.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for composables that take only (Composer, flags)
public final class FlaggedContentLambda implements Function2 {
    public final int flags;
    public final int kind; // 0 = ReceiverScreen, 1 = SenderDashboard content, otherwise splash signal waves

    public FlaggedContentLambda(int flags, int kind) {
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).intValue();
        // Any kind other than 0 or 1, negative values included, reaches signalWaves, so an
        // unexpected kind does not fail here but draws the splash waves.
        switch (kind) {
            case 0: app.cast.ReceiverScreenKt.ReceiverScreen(c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            case 1: app.cast.SenderDashboard.Content(c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            default: app.cast.SplashScreenKt.signalWaves(c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
        }
        return Unit.INSTANCE;
    }
}

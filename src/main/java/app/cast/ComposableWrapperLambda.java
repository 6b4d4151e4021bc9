/*
 * Redraws one of six composables that each take a single Function0 callback, a Composer and change
 * flags. Compose calls invoke with the Composer to recompose the chosen screen with the captured
 * callback.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.gallery.MediaHubDashboardKt;
import app.gallery.RemoteControlComposables;
import app.permissions.PermissionOnboardingKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda for composables with one action + flags
// Used by: ErrorCard, splashScreen, PermissionOnboardingScreen, HowToCastCard,
//          DocumentsRow, multitaskTooltip
public final class ComposableWrapperLambda implements Function2 {
    public final Function0 action;
    public final int flags;
    /**
     * Selects the target composable: 0 ErrorCard, 1 splashScreen, 2 PermissionOnboardingScreen, 3
     * HowToCastCard, 4 DocumentsRow. Any other value, including a negative one, falls to
     * multitaskTooltip.
     */
    public final int kind;

    public ComposableWrapperLambda(int flags, int kind, Function0 action) {
        this.kind = kind; this.action = action; this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).intValue();
        switch (kind) {
            // Each branch sets the lowest bit of the captured flags, which Compose reads as a
            // forced recomposition, and passes the result through updateChangedFlags before
            // calling the composable with the stored action.
            case 0: { int f = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ShareReceiverScreens.ErrorCard(this.action, c, f); break; }
            case 1: { int f = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SplashScreenKt.splashScreen(this.action, c, f); break; }
            case 2: { int f = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                PermissionOnboardingKt.PermissionOnboardingScreen(this.action, c, f); break; }
            case 3: { int f=RecomposeScopeImplKt.updateChangedFlags(flags|1);
                MediaHubDashboardKt.HowToCastCard(this.action,c,f); break; }
            case 4: { int f=RecomposeScopeImplKt.updateChangedFlags(flags|1);
                MediaHubDashboardKt.DocumentsRow(this.action,c,f); break; }
            default: { int f=RecomposeScopeImplKt.updateChangedFlags(flags|1);
                RemoteControlComposables.multitaskTooltip(this.action, c, f); break; }
        }
        return Unit.INSTANCE;
    }
}

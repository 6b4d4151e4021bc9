/*
 * Captures a CastingState, six callbacks and a changed-flags value, then calls
 * ConnectScreen.MobileAppContent again with them whenever it is invoked with a Composer. The
 * Integer argument is unboxed but not used; the stored flags are passed instead.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction0;
import functions.ComposeFunction1;
import functions.ComposeFunction2;

import lang.Unit;

import screens.ConnectScreen;

public final class DashboardContentWrapper implements ComposeFunction2 {
    public final CastingState $uiState;
    public final ComposeFunction1 $onBack;
    public final ComposeFunction0 $onPrimary;
    public final ComposeFunction0 $onRefresh;
    public final ComposeFunction0 $onSecondary;
    public final ComposeFunction1 $onSelect;
    public final ComposeFunction0 $onTertiary;
    /**
     * Changed flags from the original call, reused on every call instead of the value supplied to
     * invoke.
     */
    public final int flags;

    public DashboardContentWrapper(CastingState castingState, ComposeFunction1 onBack, ComposeFunction0 onPrimary, ComposeFunction0 onSecondary, ComposeFunction0 onTertiary, ComposeFunction1 onSelect, ComposeFunction0 onRefresh, int flags) {
        this.$uiState = castingState;
        this.$onBack = onBack;
        this.$onPrimary = onPrimary;
        this.$onSecondary = onSecondary;
        this.$onTertiary = onTertiary;
        this.$onSelect = onSelect;
        this.$onRefresh = onRefresh;
        this.flags = flags;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object num) {
        Composer composer = (Composer) obj;
        ((Integer) num).intValue();
        // The OR with 1 sets the lowest bit before updateChangedFlags adjusts the flags, which
        // marks the call as forced so it is not skipped.
        ConnectScreen.MobileAppContent(this.$uiState, this.$onBack, this.$onPrimary, this.$onSecondary, this.$onTertiary, this.$onSelect, this.$onRefresh, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}

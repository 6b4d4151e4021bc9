/*
 * Calls one of two composables again with the captured click callback, content lambda and changed
 * flags: classId 0 gives ConnectScreen.BackScaffold, and any other value gives
 * MediaHubDashboardKt.WebLinkDialog. The Integer argument is unboxed and ignored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction0;
import functions.ComposeFunction1;
import functions.ComposeFunction2;

import lang.Unit;

import app.gallery.MediaHubDashboardKt;

import screens.ConnectScreen;

public final class SwitchableComposable implements ComposeFunction2 {
    public final int classId;
    public final ComposeFunction1 $child;
    public final ComposeFunction0 $onBackClicked;
    public final int changedFlags;

    /**
     * Parameter order is callback, content, flags, then classId; onClick is stored as
     * $onBackClicked and is also the dialog's first argument.
     */
    public SwitchableComposable(ComposeFunction0 onClick, ComposeFunction1 content, int flags, int classId) {
        this.classId = classId;
        this.$onBackClicked = onClick;
        this.$child = content;
        this.changedFlags = flags;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        int dialogFlags;
        int screenFlags;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // classId selects which composable is recomposed
        switch (this.classId) {
            case 0:
                // Both branches set the lowest bit of the stored flags before updateChangedFlags,
                // marking the call as forced, as DashboardContentWrapper does.
                screenFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ConnectScreen.BackScaffold(this.$onBackClicked, this.$child, composer, screenFlags);
                return Unit.INSTANCE;
            default:
                dialogFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MediaHubDashboardKt.WebLinkDialog(this.$onBackClicked, this.$child, composer, dialogFlags);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Recomposes one of six composables that each take three arguments plus a Composer and flags. The
 * three arguments are stored untyped and cast only inside the branch that kind selects, so a
 * mismatch between kind and the stored objects surfaces as a ClassCastException when Compose
 * invokes it, not at construction. Each branch sets the lowest flag bit to force the call, runs it
 * through updateChangedFlags and returns Unit.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.gallery.MediaHubDashboardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import ui.navigation.MainTab;
import ui.navigation.NavigationScreens;

// Restart lambda for composables with three captured args + Composer + flags.
// Each kind forwards to a different composable.
public final class ForwardingComposeLambda implements Function2 {
    /**
     * Meaning depends on kind: a message string, a ShareReceiverState, a content Function2, the
     * first quick action, or the selected MainTab.
     */
    public final Object first;
    /**
     * Second argument per kind: status string, file-choice callback, send callback, mode callback,
     * second quick action, or tab-selection callback.
     */
    public final Object second;
    /**
     * Third argument per kind: error string, dismiss-error callback, cancel callback, a Modifier,
     * third quick action, or a Modifier.
     */
    public final Object third;
    public final int flags;
    /**
     * Values 0 to 4 pick IdleScreen, ShareReceiverScreen, ShareContentCard, QrCodeScanner and
     * QuickActionsGrid. Every other value reaches the bottom navigation.
     */
    public final int kind;

    public ForwardingComposeLambda(Object first, Object second, Object third, int flags, int kind) {
        this.kind = kind; this.first = first; this.second = second; this.flags = flags; this.third = third;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The Composer stays untyped here and is cast inside each branch, together with the
        // captured arguments.
        Object c = p1;
        // Each kind forwards to a specific composable
        switch (kind) {
            case 0: {
                // ReceiverScreenKt.IdleScreen(msg, status, err, c, flags|1)
                String msg = (String) this.first;
                String status = (String) this.second;
                String err = (String) this.third;
                Composer co = (Composer) c;
                ((Integer) p2).intValue();
                ReceiverScreenKt.IdleScreen(msg, status, err, co,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
            case 1: {
                // ShareReceiverScreen(uiState, onChooseFile, onDismissError, c, flags|1)
                ShareReceiverState uiState = (ShareReceiverState) this.first;
                Function1 onChooseFile = (Function1) this.second;
                Function0 onDismissError = (Function0) this.third;
                Composer co = (Composer) c;
                ((Integer) p2).intValue();
                ShareReceiverScreens.ShareReceiverScreen(uiState, onChooseFile, onDismissError, co,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
            case 2: {
                // ShareContentCard(task, onSend, onCancel, c, flags|1)
                ShareReceiverState task = (ShareReceiverState) this.first;
                Function0 onSend = (Function0) this.second;
                Function0 onCancel = (Function0) this.third;
                Composer co = (Composer) c;
                ((Integer) p2).intValue();
                ShareReceiverScreens.ShareContentCard(task, onSend, onCancel, co,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
            case 3: {
                // QrCodeScanner(content, onMode, modifier, c, flags|1)
                Function2 content = (Function2) this.first;
                Function0 onMode = (Function0) this.second;
                Modifier mod = (Modifier) this.third;
                Composer co = (Composer) c;
                ((Integer) p2).intValue();
                app.permissions.QrCodeScannerKt.QrCodeScanner(content, onMode, mod, co,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
            case 4: {
                // QuickActionsGrid(onAction1, onAction2, onAction3, c, flags|1)
                Function0 a1 = (Function0) this.first;
                Function0 a2 = (Function0) this.second;
                Function0 a3 = (Function0) this.third;
                Composer co = (Composer) c;
                ((Integer) p2).intValue();
                MediaHubDashboardKt.QuickActionsGrid(a1, a2, a3, co, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
            // A kind of 5, 6 or any negative value draws PellaViaBottomNavigation with the
            // captured tab, selection callback and modifier.
            default: {
                // PellaViaBottomNavigation(selectedTab, onTabSelected, modifier, c, flags|1)
                MainTab selTab = (MainTab) this.first;
                Function1 tabSel = (Function1) this.second;
                Modifier mod = (Modifier) this.third;
                Composer co = (Composer) c;
                ((Integer) p2).intValue();
                NavigationScreens.PellaViaBottomNavigation(selTab, tabSel, mod, co,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Draws one of five sender dashboard buttons, chosen by kind, each with a click handler that
 * applies a StateUpdateAction to the captured MutableState and is remembered in the composition.
 * Compose invokes it with a Composer and change flags. When nothing changed and skipping is
 * allowed, the whole body is skipped. Otherwise each branch opens a replace group, reuses or
 * creates the handler, closes the group, and passes the handler plus a shared label lambda to a
 * Material 3 button.
 */
package app.cast;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.StateUpdateAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Button lambdas in SenderDashboard, each remembering a StateUpdateAction on the captured state
public final class DashboardButtonsLambda implements Function2 {
    /**
     * State object handed to each StateUpdateAction; the second constructor argument of that
     * action differs per kind, running from 21 through 25.
     */
    public final MutableState state;
    public final int kind; // selects which dashboard button is drawn

    public DashboardButtonsLambda(MutableState state, int kind) {
        this.kind = kind; this.state = state;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        int i = ((Number) p2).intValue();
        // Low two bits equal to 2 mean no argument changed and the call is not forced. If the
        // composer also allows skipping, skipToGroupEnd keeps the previous output and the body is
        // not run.
        if ((i & 3) == 2 && c.getSkipping()) { c.skipToGroupEnd(); return Unit.INSTANCE; }
        // 0 draws an OutlinedButton with stopButtonLambda, 1 a Button with connectLambda, 2 a
        // TextButton with textButtonLambda, and 3 a Button with cancelButtonLambda. Any other
        // value draws a Button with retryLambda.
        switch (kind) {
            case 0: {
                // OutlinedButton (SenderDashboard.kt:453)
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-199911366, i, -1,
                    "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous> (SenderDashboard.kt:453)");
                MutableState state = this.state;
                // Each kind uses its own replace-group key, so one button's remembered handler
                // never lands in another's slot. rememberedValue returns the Empty sentinel only
                // on the first composition at this position, so the StateUpdateAction is created
                // once and then reused, even if a different state object is captured later.
                c.startReplaceGroup(1960118245);
                Object r = c.rememberedValue();
                if (r == Composer.Companion.getEmpty()) {
                    r = new StateUpdateAction(state,21); c.updateRememberedValue(r);
                }
                Function0 l = (Function0) r;
                c.endReplaceGroup();
                // Only the remembered handler and the label lambda carry data. The null and false
                // positions are left to the button itself, according to the two trailing integer
                // arguments.
                ButtonKt.OutlinedButton(l, null, false, null, null, null, null, null, null,
                    ComposableSingletons.stopButtonLambda, c, 805306374, 510);
                // traceEventEnd runs only when tracing is active, matching the conditional
                // traceEventStart above, so start and end stay paired.
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                break;
            }
            case 1: {
                // Button (SenderDashboard.kt:509)
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1520167769, i, -1,
                    "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous> (SenderDashboard.kt:509)");
                MutableState state = this.state;
                c.startReplaceGroup(69310901);
                Object r = c.rememberedValue();
                if (r == Composer.Companion.getEmpty()) {
                    r = new StateUpdateAction(state,22); c.updateRememberedValue(r);
                }
                Function0 l = (Function0) r;
                c.endReplaceGroup();
                ButtonKt.Button(l, null, false, null, null, null, null, null, null,
                    ComposableSingletons.connectLambda, c, 805306374, 510);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                break;
            }
            case 2: {
                // TextButton (SenderDashboard.kt:591)
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1308307657, i, -1,
                    "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous> (SenderDashboard.kt:591)");
                MutableState state = this.state;
                c.startReplaceGroup(69416631);
                Object r = c.rememberedValue();
                if (r == Composer.Companion.getEmpty()) {
                    r = new StateUpdateAction(state,23); c.updateRememberedValue(r);
                }
                Function0 l = (Function0) r;
                c.endReplaceGroup();
                ButtonKt.TextButton(l, null, false, null, null, null, null, null, null,
                    ComposableSingletons.textButtonLambda, c, 805306374, 510);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                break;
            }
            case 3: {
                // Nested Button (SenderDashboard.kt:657)
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1208055057, i, -1,
                    "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous>.<anonymous> (SenderDashboard.kt:657)");
                MutableState state = this.state;
                c.startReplaceGroup(-1919560326);
                Object r = c.rememberedValue();
                if (r == Composer.Companion.getEmpty()) {
                    r = new StateUpdateAction(state,24); c.updateRememberedValue(r);
                }
                Function0 l = (Function0) r;
                c.endReplaceGroup();
                ButtonKt.Button(l, null, false, null, null, null, null, null, null,
                    ComposableSingletons.cancelButtonLambda, c, 805306374, 510);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                break;
            }
            default: {
                // Nested Button (SenderDashboard.kt:691)
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1847622598, i, -1,
                    "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous>.<anonymous>.<anonymous> (SenderDashboard.kt:691)");
                MutableState state = this.state;
                c.startReplaceGroup(-1919499493);
                Object r = c.rememberedValue();
                if (r == Composer.Companion.getEmpty()) {
                    r = new StateUpdateAction(state,25); c.updateRememberedValue(r);
                }
                Function0 l = (Function0) r;
                c.endReplaceGroup();
                ButtonKt.Button(l, null, false, null, null, null, null, null, null,
                    ComposableSingletons.retryLambda, c, 805306374, 510);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

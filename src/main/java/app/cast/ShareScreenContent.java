/*
 * Holds three composable bodies selected by id: the themed screen of the share receiver activity,
 * the inner screen it wraps, and a settings button for the sender dashboard. id 1 wraps an id 0
 * instance in AppTheme through rememberComposableLambda, so the inner screen is reached through
 * the theme. Each body skips itself when Compose reports no changes and skipping is allowed;
 * otherwise it remembers its callbacks in replace groups before drawing.
 */
package app.cast;

import android.content.SharedPreferences;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.example.mytvscreenshare.ui.ShareReceiverActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import theme.ThemeKt;

// Composable content lambdas of ShareReceiverActivity and SenderDashboard
public final class ShareScreenContent implements Function2 {
    /**
     * first and second change meaning with id. For 0 and 1 they are the ShareReceiverState and the
     * activity; for any other id they are the SharedPreferences and a MutableState.
     */
    public final int id; public final Object first; public final Object second;
    public ShareScreenContent(int id, Object first, Object second) {
        this.id=id; this.first=first; this.second=second;
    }
    @Override
    public Object invoke(Object x, Object y) {
        Composer c = (Composer) x;
        int i = ((Number) y).intValue();
        switch (id) {
            case 0: {
                // Inner content of ShareReceiverActivity.onCreate
                ShareReceiverActivity act = (ShareReceiverActivity) second;
                if ((i & 3) == 2 && c.getSkipping()) { c.skipToGroupEnd(); }
                else {
                    if (ComposerKt.isTraceInProgress())
                        ComposerKt.traceEventStart(-64405140, i, -1, "com.example.mytvscreenshare.ui.ShareReceiverActivity.onCreate.<anonymous>.<anonymous> (ShareReceiverActivity.kt:55)");
                    ShareReceiverState viewModel = (ShareReceiverState) first;
                    // Both callbacks are rebuilt only when changed reports a different activity
                    // than last time, or on first composition. Otherwise the remembered instances
                    // are reused, so the same callback objects are passed on each pass.
                    c.startReplaceGroup(367515958); boolean a1=c.changed(act); Object r1=c.rememberedValue(); if (a1||r1==Composer.Companion.getEmpty()) { r1=new CastAction(act,1); c.updateRememberedValue(r1); } Function1 l1 = (Function1) r1; c.endReplaceGroup();
                    c.startReplaceGroup(367519458); boolean a2=c.changed(act); Object r2=c.rememberedValue(); if (a2||r2==Composer.Companion.getEmpty()) { r2=new c.d_2(act,1); c.updateRememberedValue(r2); } Function0 l2 = (Function0) r2; c.endReplaceGroup();
                    // Flags of 0 mark no argument as known unchanged, so the screen compares its
                    // arguments itself.
                    ShareReceiverScreens.ShareReceiverScreen(viewModel,l1,l2,c,0);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // ShareReceiverActivity.onCreate content: the theme wrapping the inner lambda
                if ((i & 3) == 2 && c.getSkipping()) { c.skipToGroupEnd(); }
                else {
                    if (ComposerKt.isTraceInProgress())
                        ComposerKt.traceEventStart(-1717177414, i, -1, "com.example.mytvscreenshare.ui.ShareReceiverActivity.onCreate.<anonymous> (ShareReceiverActivity.kt:54)");
                    ShareReceiverState viewModel = (ShareReceiverState) first;
                    ShareReceiverActivity act = (ShareReceiverActivity) second;
                    // Builds the id 0 body with the same state and activity and remembers it under
                    // key -64405140, the trace key id 0 itself uses. AppTheme receives it as its
                    // content.
                    ThemeKt.AppTheme(false, ComposableLambdaKt.rememberComposableLambda(-64405140, true,
                        new ShareScreenContent(0, viewModel, act), c, 54), c, 48);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Button in SenderDashboard that remembers a StreamSettingsAction
                SharedPreferences prefs = (SharedPreferences) first;
                if ((i & 3) == 2 && c.getSkipping()) { c.skipToGroupEnd(); }
                else {
                    if (ComposerKt.isTraceInProgress())
                        ComposerKt.traceEventStart(828195599, i, -1, "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous> (SenderDashboard.kt:393)");
                    // The StreamSettingsAction is rebuilt only when the preferences object is a
                    // different instance, or on first composition. The connection-mode state is
                    // not compared, so a new state object alone keeps the old action.
                    c.startReplaceGroup(1960035290); boolean a1=c.changedInstance(prefs); MutableState connMode = (MutableState) second; Object r1=c.rememberedValue(); if (a1||r1==Composer.Companion.getEmpty()) { r1=new StreamSettingsAction(prefs,connMode,1); c.updateRememberedValue(r1); } Function0 l = (Function0) r1; c.endReplaceGroup();
                    // Label content comes from the shared dashboardLambda.
                    ButtonKt.Button(l, null, false, null, null, null, null, null, null,
                        ComposableSingletons.dashboardLambda, c, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

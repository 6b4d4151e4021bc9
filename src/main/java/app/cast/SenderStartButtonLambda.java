/*
 * Draws the sender dashboard's start button and supplies its click handler, a
 * DisclosureAcceptAction built from the eleven captured objects and remembered in the composition.
 * The handler is rebuilt only when one of seven captured inputs changes identity. The four
 * MutableState objects are passed in but not checked, so a new state object alone does not replace
 * the remembered handler.
 */
package app.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.signaling.SignalingClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Button in SenderDashboard whose click runs a remembered DisclosureAcceptAction
public final class SenderStartButtonLambda implements Function2 {
    public final SharedPreferences prefs;
    public final String[] permissions;
    public final Context context;
    public final d.l_2 multiInputLauncher;
    public final SignalingClient client;
    public final d.l_2 startProjLauncher;
    public final MediaProjectionManager projectionManager;
    public final MutableState disclosureState;
    public final MutableState errorState;
    public final MutableState codeState;
    public final MutableState connectedState;

    public SenderStartButtonLambda(Context context, SharedPreferences prefs, MediaProjectionManager projectionManager, MutableState disclosureState, MutableState errorState, MutableState codeState, MutableState connectedState, d.l_2 multiInputLauncher, d.l_2 startProjLauncher, SignalingClient client, String[] permissions) {
        this.prefs=prefs; this.permissions=permissions; this.context=context; this.multiInputLauncher=multiInputLauncher;
        this.client=client; this.startProjLauncher=startProjLauncher; this.projectionManager=projectionManager;
        this.disclosureState=disclosureState; this.errorState=errorState; this.codeState=codeState; this.connectedState=connectedState;
    }

    @Override
    public Object invoke(Object x, Object y) {
        Composer c = (Composer) x;
        int i = ((Number) y).intValue();
        // With no changed arguments and skipping allowed, the whole body is skipped and the
        // earlier button is kept.
        if ((i & 3) == 2 && c.getSkipping()) { c.skipToGroupEnd(); }
        else {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-2128843592, i, -1, "com.example.mytvscreenshare.ui.SenderDashboard.<anonymous> (SenderDashboard.kt:442)");
            SharedPreferences prefs=this.prefs; String[] names=this.permissions; Context ctx=this.context;
            MutableState disclosure=this.disclosureState; MutableState err=this.errorState; MutableState code=this.codeState; MutableState connState=this.connectedState;
            d.l_2 multi=this.multiInputLauncher; SignalingClient client=this.client; d.l_2 launcher=this.startProjLauncher; MediaProjectionManager pm=this.projectionManager;
            // The replace group gives the remembered handler its own slot position, keyed apart
            // from sibling groups.
            c.startReplaceGroup(1960105506);
            // Uses the non-short-circuit | so every changedInstance call runs on every pass. Each
            // call reads and updates its own slot, and skipping some after the first change would
            // shift the slots read next time.
            boolean a1=c.changedInstance(prefs)|c.changedInstance(names)|c.changedInstance(ctx)|c.changedInstance(multi)|c.changedInstance(client)|c.changedInstance(launcher)|c.changedInstance(pm);
            Object r1=c.rememberedValue();
            // Rebuilt when any checked input is a different instance, or on first composition when
            // rememberedValue returns the Empty sentinel.
            if (a1||r1==Composer.Companion.getEmpty()){r1=new DisclosureAcceptAction(ctx,prefs,pm,disclosure,err,code,connState,multi,launcher,client,names); c.updateRememberedValue(r1);}
            Function0 l=(Function0)r1; c.endReplaceGroup();
            // The label comes from the shared startButtonLambda; only the handler and the label
            // are passed as data.
            ButtonKt.Button(l, null, false, null, null, null, null, null, null,
                ComposableSingletons.startButtonLambda, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Click handler for accepting the screen-capture disclosure. When invoked, it sets the disclosure
 * state to false, records acceptance in shared preferences, then hands every captured launcher,
 * client, manager and state to SenderDashboard.requestCapturePermissions. It keeps no state beyond
 * the references given to its constructor, so each invocation repeats all three steps.
 */
package app.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;

import androidx.compose.runtime.MutableState;

import androidx.activity.compose.ManagedActivityResultLauncher;

import app.signaling.SignalingClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Hides the capture disclosure, stores that it was accepted and requests the capture permissions
public final class DisclosureAcceptAction implements Function0<Unit> {
    public final MutableState disclosureState;
    public final SharedPreferences prefs;

    /**
     * Permission names passed unchanged to requestCapturePermissions, together with
     * multiInputLauncher.
     */
    public final String[] permissions;

    public final ManagedActivityResultLauncher multiInputLauncher;
    public final SignalingClient client;
    public final ManagedActivityResultLauncher startProjLauncher;
    public final MediaProjectionManager projectionManager;
    public final Context context;
    public final MutableState errorState;
    public final MutableState codeState;
    public final MutableState connectedState;

    public DisclosureAcceptAction(Context context, SharedPreferences prefs, MediaProjectionManager projectionManager, MutableState disclosureState, MutableState errorState, MutableState codeState, MutableState connectedState, ManagedActivityResultLauncher multiInputLauncher, ManagedActivityResultLauncher startProjLauncher, SignalingClient client, String[] permissions) {
        this.prefs=prefs; this.disclosureState=disclosureState; this.permissions=permissions; this.multiInputLauncher=multiInputLauncher;
        this.client=client; this.startProjLauncher=startProjLauncher; this.projectionManager=projectionManager; this.context=context; this.errorState=errorState;
        this.codeState=codeState; this.connectedState=connectedState;
    }

    @Override
    public Unit invoke() {
        MutableState state = this.disclosureState;
        SharedPreferences prefs = this.prefs;
        String[] names = this.permissions;
        ManagedActivityResultLauncher startProjLauncher = this.startProjLauncher;
        SignalingClient client = this.client;
        ManagedActivityResultLauncher multiInputLauncher = this.multiInputLauncher;
        MediaProjectionManager pm = this.projectionManager;
        Context context = this.context;
        MutableState err = this.errorState; MutableState code = this.codeState; MutableState connected = this.connectedState;
        // Cleared before the permission request starts, so the disclosure state is already false
        // whatever that request then does.
        state.setValue(Boolean.FALSE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read of screen_capture_disclosed right after this sees true even before the disk write
        // finishes.
        prefs.edit().putBoolean("screen_capture_disclosed", true).apply();
        SenderDashboard.requestCapturePermissions(names, multiInputLauncher, client, startProjLauncher, pm, context, err, code, connected);
        Unit u = Unit.INSTANCE;
        return u;
    }
}

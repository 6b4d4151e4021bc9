/*
 * Bundles everything a capture start needs: preferences, UI states, the permission and projection
 * launchers, the signaling client, the projection manager and an app context. The start can then
 * run later as a plain callback. At invoke time only valueState is read; all other arguments are
 * passed on as they were captured.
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

/**
 * Zero-argument action that calls SenderDashboard's applyCaptureStart with the text in valueState and the
 * fixed value 8080. Both modes make the same call, so the mode value does not change behavior.
 */
public final class StartServerAction implements Function0<Unit> {
    public final int mode;

    /**
     * Read at invoke time rather than at construction, so the latest text is used. The value is
     * cast to String.
     */
    public final MutableState valueState;

    public final SharedPreferences preferences;

    public final MutableState ipState;

    public final MutableState nameState;

    public final MutableState statusState;

    public final MutableState permissionState;

    public final MutableState dialogState;

    /**
     * Passed to applyCaptureStart unchanged.
     */
    public final String[] serverArgs;

    /**
     * Passed through so applyCaptureStart can request permission itself.
     */
    public final ManagedActivityResultLauncher permissionLauncher;

    public final SignalingClient sessionHolder;

    /**
     * Passed through for the screen projection request, along with projectionManager.
     */
    public final ManagedActivityResultLauncher projectionLauncher;

    public final MediaProjectionManager projectionManager;

    public final Context appContext;

    public final MutableState streamingState;

    /**
     * mode is the last argument but is stored first. Any int is accepted, and every value other
     * than 0 takes the default branch.
     */
    public StartServerAction(MutableState valueState, SharedPreferences preferences, MutableState ipState, MutableState nameState, MutableState statusState, MutableState permissionState, MutableState dialogState, String[] serverArgs, ManagedActivityResultLauncher permissionLauncher, SignalingClient sessionHolder, ManagedActivityResultLauncher projectionLauncher, MediaProjectionManager projectionManager, Context appContext, MutableState streamingState, int mode) {
        this.mode = mode;
        this.valueState = valueState;
        this.preferences = preferences;
        this.ipState = ipState;
        this.nameState = nameState;
        this.statusState = statusState;
        this.permissionState = permissionState;
        this.dialogState = dialogState;
        this.serverArgs = serverArgs;
        this.permissionLauncher = permissionLauncher;
        this.sessionHolder = sessionHolder;
        this.projectionLauncher = projectionLauncher;
        this.projectionManager = projectionManager;
        this.appContext = appContext;
        this.streamingState = streamingState;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0: {
                MutableState valueState = this.valueState;
                // Because valueState is read here, edits made after construction are used. A null
                // value reaches applyCaptureStart as null.
                SenderDashboard.applyCaptureStart(this.preferences, this.ipState, this.nameState, this.statusState, this.permissionState, this.dialogState, this.serverArgs, this.permissionLauncher, this.sessionHolder, this.projectionLauncher, this.projectionManager, this.appContext, this.streamingState, (String)valueState.getValue(), 8080);
                break;
            }
            default: {
                MutableState valueState = this.valueState;
                // Makes the same call as mode 0, with the same arguments.
                SenderDashboard.applyCaptureStart(this.preferences, this.ipState, this.nameState, this.statusState, this.permissionState, this.dialogState, this.serverArgs, this.permissionLauncher, this.sessionHolder, this.projectionLauncher, this.projectionManager, this.appContext, this.streamingState, (String)valueState.getValue(), 8080);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

package app.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;

import androidx.compose.runtime.MutableState;

import app.signaling.SignalingClient;

/**
 * Zero-argument action that calls the settings start routine with the text in valueState and the
 * fixed value 8080. Both modes make the same call, so the mode value does not change behavior.
 */
public final class StartServerAction implements u5.a_2 {
    public final int mode;

    public final MutableState valueState;

    public final SharedPreferences preferences;

    public final MutableState ipState;

    public final MutableState nameState;

    public final MutableState statusState;

    public final MutableState permissionState;

    public final MutableState dialogState;

    public final String[] serverArgs;

    public final d.l_2 permissionLauncher;

    public final SignalingClient sessionHolder;

    public final d.l_2 projectionLauncher;

    public final MediaProjectionManager projectionManager;

    public final Context appContext;

    public final MutableState streamingState;

    public StartServerAction(MutableState valueState, SharedPreferences preferences, MutableState ipState, MutableState nameState, MutableState statusState, MutableState permissionState, MutableState dialogState, String[] serverArgs, d.l_2 permissionLauncher, SignalingClient sessionHolder, d.l_2 projectionLauncher, MediaProjectionManager projectionManager, Context appContext, MutableState streamingState, int mode) {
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
    public final Object invoke() {
        // The two branches are identical. If one is edited alone, the mode passed at construction
        // starts to matter.
        switch (mode) {
            case 0: {
                MutableState valueState = this.valueState;
                // valueState is read when the action runs, not when it is built, so the latest
                // value is used.
                SettingsKt._init_$lambda$20$lambda$18$lambda$14$lambda$13$lambda$9$start(this.preferences, this.ipState, this.nameState, this.statusState, this.permissionState, this.dialogState, this.serverArgs, this.permissionLauncher, this.sessionHolder, this.projectionLauncher, this.projectionManager, this.appContext, this.streamingState, (String)valueState.getValue(), 8080);
                break;
            }
            default: {
                MutableState valueState = this.valueState;
                SettingsKt._init_$lambda$20$lambda$18$lambda$14$lambda$13$lambda$9$start(this.preferences, this.ipState, this.nameState, this.statusState, this.permissionState, this.dialogState, this.serverArgs, this.permissionLauncher, this.sessionHolder, this.projectionLauncher, this.projectionManager, this.appContext, this.streamingState, (String)valueState.getValue(), 8080);
                break;
            }
        }
        return g5.a0_2.a;
    }
}

/*
 * Stores the three playback flags and three callbacks of one
 * RemoteControlComposables.playbackControls call, and replays that call on invoke.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagsContentLambda implements Function2 {
    public final boolean isPlaying;
    public final boolean isMuted;
    public final boolean isLive;
    public final Function0 onPlayPause;
    public final Function0 onMute;
    public final Function0 onExtraAction;
    public final int changed;

    public FlagsContentLambda(boolean isPlaying, boolean isMuted, boolean isLive, Function0 onPlayPause, Function0 onMute, Function0 onExtraAction, int changed) {
        this.isPlaying = isPlaying;
        this.isMuted = isMuted;
        this.isLive = isLive;
        this.onPlayPause = onPlayPause;
        this.onMute = onMute;
        this.onExtraAction = onExtraAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The argument order must match playbackControls: the three booleans, then onPlayPause,
        // onMute and onExtraAction, then composer and flags. The stored flags get bit 0 set before
        // updateChangedFlags, and changedArg is unused.
        RemoteControlComposables.playbackControls(this.isPlaying, this.isMuted, this.isLive, this.onPlayPause, this.onMute, this.onExtraAction, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

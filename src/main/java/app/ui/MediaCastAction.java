/*
 * No-argument callback that sends one playback command to the activity's MediaCastService, chosen
 * by actionId. The service is read from the activity on each call, not at construction, so a
 * service attached later is used. A null service makes ids 0 to 2 do nothing.
 */
package app.ui;

import com.example.mytvscreenshare.MainActivity;
import com.example.mytvscreenshare.service.MediaCastService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaCastAction implements Function0<Unit> {
    /**
     * 0 toggles play and pause, 1 skips forward and 2 skips back; any other value, e.g. 3 or -1,
     * stops casting.
     */
    public final int actionId;
    public final MainActivity activity;

    public MediaCastAction(MainActivity mainActivity, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke() {
        int id = this.actionId;
        if (id == 0) {
            MainActivity mainActivity = this.activity;
            MediaCastService mediaCastService = mainActivity.mediaCastService;
            // Toggles between pause and play
            if (mediaCastService != null && mediaCastService.isPlaying) {
                mediaCastService.pausePlayback();
            } else if (mediaCastService != null) {
                mediaCastService.startPlayback();
            }
            return Unit.INSTANCE;
        } else if (id == 1) {
            MainActivity mainActivity = this.activity;
            MediaCastService mediaCastService = mainActivity.mediaCastService;
            if (mediaCastService != null) {
                mediaCastService.skipToNext();
            }
            return Unit.INSTANCE;
        } else if (id == 2) {
            MainActivity mainActivity = this.activity;
            MediaCastService mediaCastService = mainActivity.mediaCastService;
            if (mediaCastService != null) {
                mediaCastService.skipToPrevious();
            }
            return Unit.INSTANCE;
        } else {
            MainActivity mainActivity = this.activity;
            MediaCastService mediaCastService = mainActivity.mediaCastService;
            if (mediaCastService != null) {
                mediaCastService.stopCasting();
            }
            // Clears sessionState even when no service is attached, so this path always resets the
            // session value to null.
            mainActivity.sessionState.setValue(null);
            return Unit.INSTANCE;
        }
    }
}

/*
 * Zero-argument action that writes one setting to both Compose state and SharedPreferences, chosen
 * by mode. Modes 0 and 1 set qualityState to false and store last_seen_version as 2.0. Modes 2 and
 * 3 select STANDARD. Mode 4, and any other value, selects GAMER.
 */
package app.cast;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import app.model.StreamMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StreamSettingsAction implements Function0<Unit> {
    public final int mode;

    public final SharedPreferences preferences;

    /**
     * Holds a Boolean in modes 0 and 1 and a StreamMode in the other modes.
     */
    public final MutableState qualityState;

    public StreamSettingsAction(SharedPreferences preferences, MutableState qualityState, int mode) {
        this.mode = mode;
        this.preferences = preferences;
        this.qualityState = qualityState;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0:
                // The state is set before the preference write. apply saves asynchronously, so the
                // stored value may land after the UI has updated.
                qualityState.setValue(false);
                preferences.edit().putString("last_seen_version", "2.0").apply();
                break;
            case 1:
                qualityState.setValue(false);
                preferences.edit().putString("last_seen_version", "2.0").apply();
                break;
            case 2:
                qualityState.setValue(StreamMode.STANDARD);
                // The stored text is the enum constant's name.
                preferences.edit().putString("stream_quality", "STANDARD").apply();
                break;
            case 3:
                qualityState.setValue(StreamMode.STANDARD);
                preferences.edit().putString("stream_quality", "STANDARD").apply();
                break;
            case 4:
                qualityState.setValue(StreamMode.GAMER);
                preferences.edit().putString("stream_quality", "GAMER").apply();
                break;
            // Any mode outside 0 to 4, including negative values, selects GAMER.
            default:
                qualityState.setValue(StreamMode.GAMER);
                preferences.edit().putString("stream_quality", "GAMER").apply();
                break;
        }
        return Unit.INSTANCE;
    }
}

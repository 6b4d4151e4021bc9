/*
 * Slider change handler: it stores the new slider fraction in a shared MutableFloatState, then
 * reports a seek position in milliseconds to onSeek.
 */
package app.gallery;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderValueCallback implements Function1 {
    public final Function1 onSeek;
    public final long durationMs;
    public final MutableFloatState state;

    public SliderValueCallback(Function1 onSeek, long durationMs, MutableFloatState state) {
        this.onSeek = onSeek;
        this.durationMs = durationMs;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxes the incoming Float, so a null value would throw NullPointerException.
        float pos = (Float) value;
        // The state is written before onSeek is called. For example, 0.25 with durationMs 200000
        // gives 0.25 * 200000f = 50000.0, and the cast to long truncates to 50000.
        this.state.setFloatValue(pos);
        // Converts the slider fraction into a position in milliseconds
        this.onSeek.invoke(Long.valueOf((long) (pos * ((float) this.durationMs))));
        return Unit.INSTANCE;
    }
}

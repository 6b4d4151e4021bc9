/*
 * Restart lambda that calls SplashScreenKt.waveLine again with the stored float and change flags
 * whenever Compose recomposes that call.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContentRecomposer implements u5.n_2 {
    public final float updateFlagsAsFloat;

    public final int changedFlags;

    public ScreenContentRecomposer(float updateFlagsAsFloat, int changedFlags) {
        this.updateFlagsAsFloat = updateFlagsAsFloat;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ((Integer)i).intValue();
        // Setting bit 1 before updateChangedFlags forces the restarted call to run instead of
        // skipping.
        SplashScreenKt.waveLine(updateFlagsAsFloat, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return g5.a0_2.a;
    }
}

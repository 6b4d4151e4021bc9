/*
 * Recomposes ImageDisplayScreen or WebViewScreen with two captured strings, forcing the call by
 * setting the lowest flag bit before updateChangedFlags.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for (String, String, Composer, flags) composables:
// ImageDisplayScreen and WebViewScreen
public final class TextContentLambda implements Function2 {
    public final String first, second;
    public final int flags;
    // kind 0 = ImageDisplayScreen, otherwise WebViewScreen
    public final int kind;

    /**
     * Constructor parameters come as first, flags, kind, second. The two strings still go to the
     * composable as first then second.
     */
    public TextContentLambda(String first, int flags, int kind, String second) {
        this.first = first; this.kind = kind; this.second = second; this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).intValue();
        // Any kind but 0, negatives included, reaches WebViewScreen.
        switch (kind) {
            case 0: app.cast.ReceiverScreenKt.ImageDisplayScreen(this.first, this.second, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            default: app.cast.ReceiverScreenKt.WebViewScreen(this.first, this.second, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Recomposes one of five single-argument composables chosen by kind. It casts the one stored value
 * to the type that composable expects and forces the call through updateChangedFlags with the
 * lowest flag bit set.
 */
package app.cast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.gallery.GalleryPickerKt;
import app.gallery.MediaHubDashboardKt;
import app.model.CastItem;
import app.model.MediaCategory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for composables taking (value, Composer, flags),
// including ContentPreview(uiState, c, flags)
public final class ModifierContentLambda implements Function2 {
    /**
     * Its type must match kind: ShareReceiverState, Modifier, MediaCategory, CastItem, or String
     * for the default. A mismatch throws ClassCastException on invoke.
     */
    public final Object value;
    public final int flags;
    // 0=ContentPreview, 1=animationSection, 2=EmptyStateMessage, 3=DocumentThumbnail, otherwise ConnectionHeader
    public final int kind;

    /**
     * Constructor parameters come as value, flags, kind, which differs from the order the fields
     * are assigned.
     */
    public ModifierContentLambda(Object value, int flags, int kind) {
        this.kind = kind; this.value = value; this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer c = (Composer) p1;
        ((Integer) p2).intValue();
        // Kinds outside 0 to 3, including negative ones, fall to ConnectionHeader, which then
        // casts value to String.
        switch (kind) {
            case 0: app.cast.ShareReceiverScreens.ContentPreview((ShareReceiverState) this.value, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            case 1: app.cast.SplashScreenKt.animationSection((Modifier) this.value, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            case 2: GalleryPickerKt.EmptyStateMessage((MediaCategory) this.value, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            case 3: GalleryPickerKt.DocumentThumbnail((CastItem) this.value, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
            default: MediaHubDashboardKt.ConnectionHeader((String) this.value, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); break;
        }
        return Unit.INSTANCE;
    }
}

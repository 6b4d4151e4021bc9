/*
 * One Function2 class serves two composable calls, chosen by kind. The first constructor stores a
 * category, a selection callback and a modifier for GalleryPickerKt.GalleryPicker. The second
 * stores three Function2 slots for the main screen in NavigationScreens. The arg fields are
 * untyped and cast back in invoke, so each must hold the type its constructor assigned.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import model.MediaCategory;
import ui.navigation.NavigationScreens;

public final class DualModeLambda implements Function2 {
    public final int changed;

    // 0: gallery picker, 1: main screen
    public final int kind;

    /**
     * What arg1 to arg3 mean depends on kind. For kind 0 they are category, onSelect and modifier;
     * for kind 1 they are header, body and footer.
     */
    public final Object arg1;
    public final Function arg2;
    public final Object arg3;
    public final Function0 onClose;

    public DualModeLambda(MediaCategory mediaCategory, Function1 onSelect, Function0 onClose, Modifier modifier, int changed) {
        this.kind = 0;
        this.arg1 = mediaCategory;
        this.arg2 = onSelect;
        this.onClose = onClose;
        this.arg3 = modifier;
        this.changed = changed;
    }

    public DualModeLambda(Function2 header, Function2 body, Function2 footer, Function0 onClose, int changed) {
        this.kind = 1;
        this.arg1 = header;
        this.arg2 = body;
        this.arg3 = footer;
        this.onClose = onClose;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the two constructors set kind, so it is always 0 or 1, and the default branch
        // handles 1.
        switch (this.kind) {
            case 0:
                GalleryPickerKt.GalleryPicker((MediaCategory) this.arg1, (Function1) this.arg2, this.onClose, (Modifier) this.arg3, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                // Both branches pass the stored flags with bit 0 set and ignore changedArg.
                NavigationScreens.PellaViaMainScreen((Function2) this.arg1, (Function2) this.arg2, (Function2) this.arg3, this.onClose, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}

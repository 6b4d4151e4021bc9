/*
 * Holds two small composable bodies in one class, selected by kind and sharing one onClick. Kind 0
 * draws an IconButton whose content is GalleryLambdas.backIcon; any other kind draws the
 * main-screen top bar from NavigationScreens. Both branches follow the same skip and trace
 * pattern, each with its own trace key.
 */
package app.gallery;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import ui.navigation.NavigationScreens;

public final class SwitchedComposable implements Function2 {

    // 0: gallery back button, otherwise: main screen top bar
    public final int kind;
    /**
     * For kind 0 this is the IconButton click handler. Otherwise it is passed as the first
     * argument of the top bar composable.
     */
    public final Function0 onClick;

    public SwitchedComposable(int kind, Function0 onClick) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // kind comes straight from the caller, so every value other than 0, negatives included,
        // takes the default branch.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // The button is emitted unless changed & 3 equals 2 and the composer is skipping.
                // For example, changed 6 lets a skipping composer reuse the earlier button.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(161761423, changed, -1, "com.example.mytvscreenshare.ui.mediahub.GalleryTopBar.<anonymous> (GalleryPicker.kt:227)");
                    }
                    // The content is GalleryLambdas.backIcon, so the button shows the shared white
                    // ArrowBack labelled "Back"; the other optional parameters are left null or
                    // false.
                    IconButtonKt.IconButton(this.onClick, null, false, null, null, GalleryLambdas.backIcon, composer, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(163900396, changed, -1, "com.example.mytvscreenshare.ui.navigation.PellaViaMainScreen.<anonymous> (PellaViaNavigation.kt:155)");
                    }
                    // Passes null for the second parameter and 0 as flags, so the changed value
                    // received here is not forwarded to the top bar.
                    NavigationScreens.PellaViaTopBar(this.onClick, null, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color

class GalleryFabContent(
    @JvmField val arg: Function1<*, *>,
    @JvmField val arg2: MutableState<Set<*>>,
    @JvmField val arg3: MutableState<Boolean?>
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        invoke((p1 as AnimatedVisibilityScope), (p2 as Composer), (p3 as Number).toInt())
        return Unit
    }

    fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // The FAB colours are fixed here and do not follow the theme.
        val containerColor = AccentColor
        val contentColor = Color.White
        // The label lambda is kept across recompositions rather than rebuilt each time.
        val text = rememberComposableLambda(477841400, true, FabLabel(this.arg2), composer, 54)
        val icon = GalleryContentKt.castIcon
        composer.startReplaceGroup(1879067838)
        // Only arg is compared. A new action rebuilds the click handler, while arg2 and arg3 stay
        // the holders first captured.
        val argChanged = composer.changed(this.arg)
        var onClick = composer.rememberedValue()
        if (argChanged || onClick === Composer.Empty) {
            // The trailing 0 selects FabClickAction's behaviour and must stay in step with that
            // class.
            onClick = FabClickAction(this.arg, this.arg3, this.arg2, 0)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        ExtendedFloatingActionButton(
            text,
            icon,
            onClick as () -> Unit,
            null,
            false,
            null,
            containerColor,
            contentColor,
            null,
            null,
            composer,
            14155830,
            824
        )
    }
}

package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.StateUpdateAction
import ui.navigation.NavigationIcons

/**
 * switchingId picks the slot. 0 is AnimatedVisibility content, where arg must be a MutableState.
 * Any other value is a RowScope slot, where arg must be a () -> Unit click handler. A mismatch
 * throws ClassCastException.
 */
class UiSlotLambda(
    @JvmField val arg: Any,
    @JvmField val switchingId: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (this.switchingId) {
            0 -> {
                invoke((p1 as AnimatedVisibilityScope), (p2 as Composer), (p3 as Number).toInt())
                return Unit
            }
            else -> {
                invoke((p1 as RowScope), (p2 as Composer), (p3 as Number).toInt())
                return Unit
            }
        }
    }

    fun invoke(it: RowScope, composer: Composer, changed: Int) {
        // Skips recomposition when nothing relevant changed
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            IconButton(this.arg as () -> Unit, null, false, null, null, NavigationIcons.backIcon, composer, 196608, 30)
        }
    }

    fun invoke(it: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        composer.startReplaceGroup(-1513174246)
        // The action is created once for this position and reused across recompositions; arg is
        // not checked again afterwards.
        var action = composer.rememberedValue()
        if (action === Composer.Empty) {
            action = StateUpdateAction(this.arg as MutableState<*>, 29)
            composer.updateRememberedValue(action)
        }
        composer.endReplaceGroup()
        RemoteControlComposables.MultitaskTooltip(action as () -> Unit, composer, 6)
    }
}

package app.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import app.ui.StateUpdateAction

/**
 * switchingId is fixed by the constructor used. 0 draws the top bar and 1 draws the selection FAB.
 * arg and arg3 hold different things in each case.
 */
class GalleryContent private constructor(
    @JvmField val switchingId: Int,
    @JvmField val arg: Any,
    @JvmField val arg2: MutableState<Set<*>>,
    @JvmField val arg3: Any
) : (Any?, Any?) -> Any? {
    /**
     * Stores the title in arg and the close callback in arg3.
     */
    constructor(title: String, onCloseSelection: () -> Unit, selection: MutableState<Set<*>>) :
        this(0, title, selection, onCloseSelection)

    /**
     * Stores the action in arg. arg3 is passed through unchanged to the FAB content.
     */
    constructor(action: Function1<*, *>, selection: MutableState<Set<*>>, arg3: MutableState<Boolean?>) :
        this(1, action, selection, arg3)

    override fun invoke(p1: Any?, p2: Any?): Any {
        invoke((p1 as Composer), (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        when (switchingId) {
            0 -> {
                // Skips recomposition when nothing relevant changed
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = this.arg as String
                    // Reading the selection here subscribes this slot to it, so adding or removing
                    // items recomposes the bar with the new count.
                    val size = this.arg2.value.size
                    val onCloseSelection = this.arg3 as () -> Unit
                    composer.startReplaceGroup(-265949088)
                    var action = composer.rememberedValue()
                    // Remembered without keys, so the action stays bound to the selection state it
                    // was first built with.
                    if (action === Composer.Empty) {
                        action = StateUpdateAction(this.arg2, 26)
                        composer.updateRememberedValue(action)
                    }
                    composer.endReplaceGroup()
                    GalleryTopBar(title, size, onCloseSelection, action as () -> Unit, composer, 3072)
                }
            }
            else -> {
                // Same skip check as the top bar branch.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AnimatedVisibility(
                        !this.arg2.value.isEmpty(),
                        null,
                        scaleIn() + fadeIn(),
                        scaleOut() + fadeOut(),
                        null,
                        rememberComposableLambda(
                            1270934116,
                            true,
                            GalleryFabContent(this.arg as Function1<*, *>, this.arg2, this.arg3 as MutableState<Boolean?>),
                            composer,
                            54
                        ),
                        composer,
                        200064,
                        18
                    )
                }
            }
        }
    }
}

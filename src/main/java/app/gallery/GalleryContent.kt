/*
 * Builds the top bar and the selection button from one shared selection holder. The bar shows how
 * many items are selected, and the button is shown only while the set is non-empty.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.CastItem
import app.ui.StateUpdateAction

/**
 * The two slots of GalleryPicker's scaffold: [GalleryTopBarSlot] draws the top bar and
 * [GallerySelectionFab] draws the selection FAB.
 */
@Composable
fun GalleryTopBarSlot(title: String, onBack: () -> Unit, selection: MutableState<Set<*>>) {
    // Reading value during composition subscribes this slot, so the count recomposes whenever the
    // set changes.
    val size = selection.value.size
    // remember has no keys, so the action keeps the holder from the first composition even if a
    // different one is passed later.
    val action = remember { StateUpdateAction(selection, 26) }
    GalleryTopBar(title, size, onBack, action)
}

@Composable
fun GallerySelectionFab(action: (List<CastItem>) -> Unit, selection: MutableState<Set<*>>) {
    AnimatedVisibility(
        !selection.value.isEmpty(),
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut()
    ) {
        GalleryFabContent(action, selection)
    }
}

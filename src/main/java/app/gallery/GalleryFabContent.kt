package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.model.CastItem

/** Accent of the gallery's Cast button and selection marks. */
val AccentColor = Color(0xFF06B6D4)

@Composable
fun AnimatedVisibilityScope.GalleryFabContent(
    onCast: (List<CastItem>) -> Unit,
    selection: MutableState<Set<*>>
) {
    // The FAB colours are fixed here and do not follow the theme.
    val containerColor = AccentColor
    val contentColor = Color.White
    // Only onCast is compared. A new action rebuilds the click handler, while selection stays
    // the holder first captured.
    val onClick = remember(onCast) { FabClickAction(onCast, selection) }
    ExtendedFloatingActionButton(
        text = { FabLabel(selection) },
        icon = { Icon(Icons.Filled.Cast, contentDescription = "Cast") },
        onClick = onClick,
        containerColor = containerColor,
        contentColor = contentColor
    )
}

/** The FAB's text with the number of selected items. */
@Composable
fun FabLabel(selection: MutableState<Set<*>>) {
    Text("Cast ${selection.value.size}")
}

/** Hands the selection, in the order it was picked, to onCast. */
class FabClickAction(
    private val onCast: (List<CastItem>) -> Unit,
    private val selection: MutableState<Set<*>>
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        onCast((selection.value as Set<CastItem>).toList())
    }
}

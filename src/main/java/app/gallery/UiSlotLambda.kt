package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.ui.StateUpdateAction

/**
 * Two slots of RemoteControlScreen: [RemoteBackButton] is a RowScope slot with the back click
 * handler, [TooltipSlot] is AnimatedVisibility content whose state hides the tooltip.
 */
@Composable
fun RowScope.RemoteBackButton(onBack: () -> Unit) {
    IconButton(onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}

@Composable
fun AnimatedVisibilityScope.TooltipSlot(state: MutableState<Boolean>) {
    // The action is created once for this position and reused across recompositions; state is
    // not checked again afterwards.
    val action = remember { StateUpdateAction(state, 29) }
    MultitaskTooltip(action)
}

/*
 * Draws a casting indicator in which one infinite transition value both scales and fades a
 * translucent circle that fills the caller's bounds, with a fixed cast icon centred on top.
 */
package app.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The streaming view's animated indicator: a pulsing ring behind a cast icon. */
@Composable
fun CastingIndicator(modifier: Modifier, color: Color) {
    val transition = rememberInfiniteTransition(label = "castingPulse")
    // pulse runs linearly from 0.6 to 1 over 1000 ms and then back, with no end. At 0.6 the ring
    // is drawn at 60% size with alpha 0.12, and at 1 it is full size with alpha 0.2.
    val pulse by transition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // fillMaxSize takes its bounds from the modifier the caller passes in. scale comes before
        // background, so the drawn circle itself shrinks and grows with pulse.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scale(pulse)
                .background(color.copy(alpha = 0.2f * pulse), CircleShape)
        )
        Icon(Icons.Default.CastConnected, "Casting", modifier = Modifier.size(72.dp), tint = color)
    }
}

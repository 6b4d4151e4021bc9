package app.cast

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.ComposableContent3

/**
 * ZoomLabelLambda reads progress, so the label follows every change to that float.
 */
class OverlayContent(private val progress: MutableFloatState) : ComposableContent3<AnimatedVisibilityScope> {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // At 70% alpha the black backing lets what lies behind show through but keeps the label
        // readable.
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = Color.Black.copy(alpha = 0.7f)
        ) { ZoomLabelLambda(progress) }
    }
}

/*
 * Shows the current zoom as a small badge over other content. OverlayContent wraps ZoomLabelLambda
 * in a rounded, see-through black Surface, and ZoomLabelText gives the text that lambda draws its
 * padding, color and size. The invoke signature takes an AnimatedVisibilityScope, so an instance
 * can be passed as AnimatedVisibility content.
 */
package app.cast

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * ZoomLabelLambda reads zoomState, so the label follows every change to that float.
 */
class OverlayContent(private val zoomState: MutableFloatState) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // At alpha 0.7f the black backing lets the view behind show through while the bold label
        // stays readable; ZoomLabelLambda is given currentComposer so its label composes inside
        // this Surface.
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = Color.Black.copy(alpha = 0.7f)
        ) { ZoomLabelLambda(zoomState).invoke(currentComposer, 0) }
    }
}

/** The zoom label's text, as ZoomLabelLambda draws it. */
@Composable
fun ZoomLabelText(text: String) {
    // The 12dp by 6dp padding sets the badge's size around the text, since the Surface has no size
    // of its own.
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        color = AppColors.textColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

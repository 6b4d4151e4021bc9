/*
 * Renders a fixed audio output card body: a volume icon beside a title and a caption saying audio
 * goes to the TV. No state is read, so the content is the same on every recomposition.
 */
package app.cast

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * Audio output card
 */
object AudioOutputCardContent {
    /**
     * Only the card's content is drawn here; columnScope is the card's scope.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Padding of 16 dp on every side insets the content from the card's edges.
        Column(modifier = Modifier.padding(16.dp)) {
            // Vertical centering aligns the icon with the middle of the two stacked text lines.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription makes screen readers skip the icon and rely on the
                // text beside it.
                Icon(
                    Icons.Default.VolumeUp,
                    contentDescription = null,
                    tint = AppColors.accent
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Text("Audio Output", fontWeight = FontWeight.Medium, fontSize = 16.sp)
                    // The caption shares the icon's accent colour and sits at 12 sp under the 16
                    // sp title.
                    Text(
                        "📺 Audio streams to TV",
                        color = AppColors.accent,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

}

/*
 * Static help content for the zoom touchpad: an intro line, a tinted rounded box holding four
 * numbered steps, and a grey tip line.
 */
package app.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

internal val SenderHelpTextContent: @Composable () -> Unit = @Composable {
    // spacedBy puts 12 dp between the intro, the steps box and the tip, with no extra space before
    // the first child or after the last.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Zoom in on a specific part of your screen being cast to the TV.", fontWeight = FontWeight.Medium)

        // background is applied before padding, so the tinted rounded area also covers the 12 dp
        // inset around the steps.
        Column(
            modifier = Modifier.fillMaxWidth().background(Color(0xFFF0F4FF), RoundedCornerShape(8.dp)).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("How to use:", color = AppColors.primary, fontWeight = FontWeight.SemiBold)
            Text("1\uFE0F\u20E3 Tap the Zoom button to enable touchpad", fontSize = 14.sp)
            Text("2\uFE0F\u20E3 Pinch with two fingers to zoom in/out", fontSize = 14.sp)
            Text("3\uFE0F\u20E3 Drag to pan around the zoomed area", fontSize = 14.sp)
            Text("4\uFE0F\u20E3 Tap Zoom button again to disable", fontSize = 14.sp)
        }

        Text("\uD83D\uDCA1 Great for presentations, showing details, or code review!", color = Color.Gray, fontSize = 12.sp)
    }
}

/*
 * Draws a one-line header row: a settings icon tinted with the app accent colour, a 12 dp gap,
 * then the bold title "Casting Info", all centred vertically.
 */
package app.cast

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

val CastingInfoHeader: @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so contentDescription is null and screen readers skip it.
        Icon(Icons.Default.Settings, contentDescription = null, tint = AppColors.accent)
        Spacer(Modifier.width(12.dp))
        Text("Casting Info", fontWeight = FontWeight.Bold)
    }
}

/*
 * Shows the fixed version string as half-transparent theme-colored text, padded 16 dp at the sides
 * and 8 dp above and below.
 */
package app.cast

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
fun VersionLabelContent() {
    Text(
        text = "PellaVia v2.2.0",
        color = AppColors.textColor.copy(alpha = 0.5f),
        fontSize = 14.sp,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    )
}

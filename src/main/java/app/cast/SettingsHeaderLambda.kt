/*
 * Draws one row with an accent-tinted TV icon and a bold, fixed title, and takes no parameters or
 * state.
 */
package app.cast

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Header row with the TV icon and the settings title.
 */
@Composable
internal fun SettingsHeaderLambda() {
    // Centers the icon and the title on each other vertically.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // title.
        Icon(Icons.Default.Tv, contentDescription = null, tint = AppColors.accent)
        // Puts a fixed 12 dp gap between the icon and the title.
        Spacer(Modifier.width(12.dp))
        Text("PellaVia Settings", fontWeight = FontWeight.Bold)
    }
}

/*
 * Holds the app's fixed colour values and a composable that builds a light or dark Material 3
 * scheme from them. Dark mode uses the light blue as primary and light mode the primary blue, with
 * the accent as secondary in both.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The app's colours, read by every screen under this one name. */
object AppColors {
    val primary = Color(0xFF1565C0)
    val Accent = Color(0xFF00ACC1)
    /**
     * Same value as Accent. The JvmName gives its getter a separate JVM name, since both
     * properties would otherwise compile to getAccent.
     */
    @get:JvmName("getAccentColor") val accent = Accent
    val BlueLight = Color(0xFF42A5F5)
    val Green = Color(0xFF2E7D32)
    val Background = Color(0xFF0D1B2A)
    val TextPrimary = Color(0xFFF5F7FA)
    val textColor = Color(0xFFE0E0E0)
    val titleText = Color(0xFF0D47A1)
    val HeaderText = Color.White
    val HeaderGradient = Brush.horizontalGradient(listOf(Color(0xFF0D47A1), Color(0xFF1976D2)))
    val highlight = Color(0xFFFFA000)
    val statusColor = Color(0xFF388E3C)
    val iconColor = Color(0xFF1976D2)
}

@Composable
fun AppTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // Only primary and secondary are set; every other role keeps the Material default for the
    // chosen mode.
    val colors = if (darkTheme) {
        darkColorScheme(primary = AppColors.BlueLight, secondary = AppColors.Accent)
    } else {
        lightColorScheme(primary = AppColors.primary, secondary = AppColors.Accent)
    }
    MaterialTheme(colorScheme = colors, content = content)
}

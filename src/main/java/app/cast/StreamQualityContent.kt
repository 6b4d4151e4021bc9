/*
 * Renders a two-option stream quality picker, Standard and HD, with a divider between them. Each
 * option's row and its radio button get a StreamSettingsAction built from the shared prefs and
 * qualityState. The selected flags read qualityState, so the picker redraws whenever that state
 * changes. The class holds no state of its own, and prefs is only handed on to the actions.
 */
package app.cast

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatterySaver
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.StreamMode
import app.theme.AppColors

/**
 * prefs and qualityState both belong to the caller; this class only reads qualityState and passes
 * both on.
 */
class StreamQualityContent(
    private val prefs: SharedPreferences,
    private val qualityState: MutableState<StreamMode>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Options stack top to bottom and start-aligned inside a 16dp inset.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Stream Quality", fontSize = 16.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = 8.dp))

            // Standard Option
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = StreamSettingsAction(prefs, qualityState, 2))
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Selected only while qualityState.value is STANDARD; if it holds any other mode,
                // this button shows as unselected. The row's clickable and this onClick each build
                // their own action from the same arguments, so tapping the row or the button acts
                // alike; changing the 2 in one place but not the other would make them differ.
                RadioButton(
                    selected = qualityState.value == StreamMode.STANDARD,
                    onClick = StreamSettingsAction(prefs, qualityState, 2),
                    colors = RadioButtonDefaults.colors(selectedColor = AppColors.Accent)
                )
                // The gray tint on this icon and subtitle contrasts with the HD row, which uses
                // AppColors.Accent throughout.
                Icon(Icons.Default.BatterySaver, null, tint = Color.Gray, modifier = Modifier.padding(start = 8.dp))
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text("Standard", fontWeight = FontWeight.SemiBold)
                    Text("720p 30fps • Battery Saver", fontSize = 12.sp, color = Color.Gray)
                }
            }

            // The light gray divider only separates the two rows and has no padding of its own.
            HorizontalDivider(color = Color(0xFFEEEEEE))

            // Gamer Option
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = StreamSettingsAction(prefs, qualityState, 4))
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Selected only while qualityState.value is GAMER. As with the Standard row, this
                // onClick and the row's clickable both pass 4 and must be kept matching.
                RadioButton(
                    selected = qualityState.value == StreamMode.GAMER,
                    onClick = StreamSettingsAction(prefs, qualityState, 4),
                    colors = RadioButtonDefaults.colors(selectedColor = AppColors.Accent)
                )
                // AppColors.Accent is used for this icon, the title and the subtitle, the same
                // color as a selected radio button.
                Icon(Icons.Default.Bolt, null, tint = AppColors.Accent, modifier = Modifier.padding(start = 8.dp))
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text("HD Mode ⚡", color = AppColors.Accent, fontWeight = FontWeight.SemiBold)
                    Text("1080p 60fps • High Performance", fontSize = 12.sp, color = AppColors.Accent)
                }
            }
        }
    }
}

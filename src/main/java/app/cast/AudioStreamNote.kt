/*
 * Shows a fixed note that microphone audio is streaming to the TV: a header row with a speaker
 * icon, and a smaller grey line on audio routing below it.
 */
package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
fun AudioStreamNote() {
    // The 12 dp gap goes between the header row and the caveat line, the column's only two
    // children.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The null content description leaves the icon unlabelled. The text beside it carries
            // the meaning.
            Icon(Icons.Default.VolumeUp, null, tint = AppColors.statusColor)
            Spacer(Modifier.width(12.dp))
            Text("📺 Audio streaming to TV", fontWeight = FontWeight.Medium)
        }
        // This composable reads no state, so the note never changes.
        Text("ℹ️ Mic audio streams to TV. App/media audio routing depends on your device.",
            fontSize = 12.sp, color = Color.Gray)
    }
}

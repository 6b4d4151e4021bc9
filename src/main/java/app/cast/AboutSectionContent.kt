/*
 * Draws the About section of Settings as one column: a short app description, a divider, a version
 * row and a button. Both MutableState flags belong to the caller and are only written here, on the
 * button click. The caller must observe them so that Settings hides and the version dialog opens.
 */
package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Holds references to shared state rather than copies, so writes here are seen by whoever created
 * these states.
 */
class AboutSectionContent(
    private val showSettings: MutableState<Boolean>,
    private val showVersionDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The 16 dp spacing separates the description block, divider, version row and button
        // evenly.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column {
                Text("About", color = Color.Gray, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                Text("PellaVia is a zero-config screen casting app for Android TV.")
            }
            HorizontalDivider(color = Color(0xFFEEEEEE))
            // SpaceBetween puts the label at the left edge and the version at the right edge of
            // the full-width row.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Version", color = Color.Gray)
                Text(
                    "v2.2.0",
                    color = AppColors.highlight,
                    fontWeight = FontWeight.Medium
                )
            }
            // The click closes Settings and opens the What's New dialog.
            OutlinedButton(
                onClick = {
                    showSettings.value = false
                    showVersionDialog.value = true
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text("What's new") }
        }
    }

}

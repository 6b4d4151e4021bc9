package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.ComposeFunction2
import app.core.LayoutSpacerHelper
import app.theme.AppColors
import app.ui.ActionRunnable

class AboutSectionContent(
    private val shownState: MutableState<Boolean>,
    private val countState: MutableState<Int>
) : ComposeFunction2 {
    @Composable
    override operator fun invoke() {
        // spacedBy puts 16 dp between the text block, divider, version row and button, with no
        // extra space at the ends.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column {
                Text("About", color = Color.Gray, fontWeight = FontWeight.SemiBold)
                LayoutSpacerHelper.spacer(4, Modifier)
                Text("PellaVia is a zero-config screen casting app for Android TV.")
            }
            HorizontalDivider(color = Color(0xFFEEEEEE))
            // SpaceBetween places the label at the left edge and the version at the right.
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
            // remember keeps one ActionRunnable across recompositions, so the button gets the same
            // click handler each time. The runnable receives the MutableState holders themselves,
            // not snapshots of their values.
            val onClick = remember { ActionRunnable(4, shownState, false, countState) }
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                content = DashboardLambdas.aboutButtonContent
            )
        }
    }

}

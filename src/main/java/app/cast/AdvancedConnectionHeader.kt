/*
 * Draws the header row of a collapsible "Advanced Connection" section, with the title on the left
 * and a chevron on the right. The chevron is chosen from the shared expanded state each time this
 * composes, so it flips whenever other code toggles that state; this header has no click handling
 * and never changes the state itself.
 */
package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The caller owns expanded and passes it in, so this header and the section it heads stay in step.
 */
class AdvancedConnectionHeader(private val expanded: MutableState<Boolean>) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Advanced Connection", fontWeight = FontWeight.Medium)
            // ExpandLess shows while expanded is true and ExpandMore while it is false; the null
            // contentDescription marks the icon as decorative for accessibility.
            Icon(
                imageVector = if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                contentDescription = null
            )
        }
    }
}

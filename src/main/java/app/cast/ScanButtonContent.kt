/*
 * Returns the inner content of a scan toggle button, switching its icon and label on the scanning
 * flag.
 */
package app.cast

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun ScanButtonContent(
    scanning: MutableState<Boolean>
): @Composable RowScope.() -> Unit = {
    Icon(
        if (scanning.value) Icons.Default.Warning else Icons.Default.CastConnected,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text(if (scanning.value) "Stop" else "Scan")
}

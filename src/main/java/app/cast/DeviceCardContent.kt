/*
 * Draws the inside of one device card for a TV found by network service discovery: a TV icon, then
 * the device's advertised name above a fixed status line.
 */
package app.cast

import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
fun ColumnScope.DeviceCardContent(serviceInfo: NsdServiceInfo) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Tv, null, tint = AppColors.iconColor)
        Spacer(Modifier.width(16.dp))
        Column {
            // The service name is shown exactly as the device advertised it.
            Text(serviceInfo.serviceName, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            // This status is constant text. It does not check whether the device will accept a
            // connection.
            Text("Ready to Connect", fontSize = 12.sp, color = AppColors.statusColor)
        }
    }
}

/*
 * Builds the content of a dashboard card as a ColumnScope lambda: a row with a TV icon, the device
 * name and a status line on the left, and a start button on the right. The caller supplies the
 * state holders, so the text here recomposes whenever deviceName or statusText changes. The
 * button's click handler is a StartServerAction built from the launchers, signaling client,
 * projection manager and state holders, and it is cached across recompositions.
 */
package app.cast

import android.content.Context
import android.content.SharedPreferences
import android.media.projection.MediaProjectionManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.peer.PeerSession
import app.theme.AppColors
import composehost.ActivityLauncher
import app.signaling.SignalingClient

fun DashboardCard(
    prefs: SharedPreferences,
    permissions: Array<String>,
    context: Context,
    permissionLauncher: ActivityLauncher,
    castController: SignalingClient,
    projectionLauncher: ActivityLauncher,
    projectionManager: MediaProjectionManager,
    deviceName: MutableState<String>,
    statusText: MutableState<String>,
    connectionState: MutableState<DisplayItem>,
    frozen: MutableState<Boolean>,
    zoom: MutableState<Float>,
    panX: MutableState<Float>,
    panY: MutableState<Float>,
    peerState: MutableState<PeerSession?>
): @Composable ColumnScope.() -> Unit = {
    Row(
        Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The inner row keeps the icon and text together, so the outer SpaceBetween places them at
        // the start and the button at the far end.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(
                Icons.Default.Tv,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = AppColors.accent
            )
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    deviceName.value.ifEmpty { "PellaVia TV" },
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp
                )
                Text(statusText.value, color = Color.Gray, fontSize = 12.sp)
            }
        }
        // remember rebuilds the action only when one of these seven collaborators changes; the
        // state holders are not keys, so a recomposition that passes the same collaborators reuses
        // the existing action.
        val onClick = remember(
            prefs,
            permissions,
            context,
            permissionLauncher,
            castController,
            projectionLauncher,
            projectionManager
        ) {
            // Every state holder except deviceName is passed in, along with both launchers, the
            // cast controller, the projection manager and the context.
            StartServerAction(
                statusText,
                prefs,
                connectionState,
                frozen,
                zoom,
                panX,
                panY,
                permissions,
                permissionLauncher,
                castController,
                projectionLauncher,
                projectionManager,
                context,
                peerState,
                1
            )
        }
        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
            content = ButtonDefaultsHolder.buttonContent
        )
    }
}

/*
 * Renders the manual-IP pairing form: a grey hint, a single-line address field and a full-width
 * Connect button. The class only carries state holders and platform handles. invoke reads
 * initialIpState once to seed the field and passes everything else to a ManualIpConnectAction that
 * serves as the button's click handler. A form-local error string is the only thing that decides
 * whether the field shows error styling and a message, and every keystroke clears it.
 */
package app.cast

import android.content.Context
import android.content.SharedPreferences
import android.media.projection.MediaProjectionManager
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.ManagedActivityResultLauncher
import app.model.ConnectionState
import app.signaling.SignalingClient
import app.theme.AppColors

/**
 * Each MutableState parameter is the caller's own holder rather than a copy, so any write to it is
 * visible wherever else that holder is read.
 */
class PairingCodeContent(
    val prefs: SharedPreferences,
    val recentHosts: Array<String>,
    val context: Context,
    val onConnectCallback: ManagedActivityResultLauncher<*, *>,
    val onLaunchCallback: SignalingClient,
    val onStopCallback: ManagedActivityResultLauncher<*, *>,
    val projectionManager: MediaProjectionManager,
    val initialIpState: MutableState<String>,
    val errorState: MutableState<String>,
    val connectingState: MutableState<Int>,
    val pinState: MutableState<String>,
    val dialogState: MutableState<Int>,
    val busyState: MutableState<Boolean>,
    val readyState: MutableState<ConnectionState>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Manual IP entry
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Seeded from initialIpState only on first composition: remember has no key, so later
            // changes to initialIpState do not overwrite what the user typed while this form stays
            // composed.
            val ipInput = remember { mutableStateOf(initialIpState.value) }
            // An empty string means no error, and any non-empty text both turns on isError and is
            // shown as the field's supporting text.
            val connectionError = remember { mutableStateOf("") }

            Text(
                "Enter the IP shown on your TV screen",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color.Gray,
                fontSize = 12.sp,
            )
            // Each edit clears the error, so a failed attempt stays flagged only until the address
            // changes. When there is no error, supportingText is null rather than an empty slot,
            // so no message row is drawn under the field.
            OutlinedTextField(
                value = ipInput.value,
                onValueChange = { input: String -> ipInput.value = input; connectionError.value = "" },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("TV IP Address") },
                placeholder = { Text("192.168.x.x") },
                supportingText = if (connectionError.value.isNotEmpty()) { { Text(connectionError.value) } } else null,
                isError = connectionError.value.isNotEmpty(),
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // The click handler is cached and rebuilt only when one of these seven keys changes.
            Button(
                onClick = remember(
                    prefs,
                    recentHosts,
                    context,
                    onConnectCallback,
                    onLaunchCallback,
                    onStopCallback,
                    projectionManager
                ) {
                    // Gets the state holders themselves, not their current values, so a handler
                    // cached before later typing can still reach the latest text through ipInput.
                    ManualIpConnectAction(
                        prefs,
                        ipInput,
                        connectionError,
                        initialIpState,
                        errorState,
                        connectingState,
                        pinState,
                        dialogState,
                        busyState,
                        recentHosts,
                        onConnectCallback,
                        onLaunchCallback,
                        onStopCallback,
                        projectionManager,
                        context,
                        readyState,
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            ) { Text("Connect") }
        }
    }
}

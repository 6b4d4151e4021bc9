/*
 * Runs the sending phone's cast screen in Compose. It finds TVs by network service discovery,
 * takes a TV address from a saved card, a discovered device or manual entry, and then starts a
 * signaling connection and a screen-capture prompt. connectionState picks the layout: STREAMING
 * shows the remote controls, CONNECTING shows a spinner with Cancel, and any other value shows the
 * device list. Every path to a TV goes through applyCaptureStart, then the disclosure dialog or
 * requestCapturePermissions, then the permissions callback or the capture launcher. The helpers
 * share MutableState holders passed in by SenderDashboard, and SharedPreferences keeps the saved
 * address, the last TV, the quality, the disclosure flag and the last seen version.
 */
@file:JvmName("SenderDashboard")

package app.cast

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.components.CastingIndicator
import app.signaling.NsdServiceDiscovery
import app.signaling.SignalingClient
import app.theme.AppColors
import app.util.NetworkUtils
import app.webrtc.PeerSession
import app.model.ConnectionState
import app.model.StreamMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each helper here only reads or writes a holder's value and adds no logic. A read made through
 * one of them during composition still subscribes the caller to that state, the same as reading
 * .value directly.
 */
fun getStringValue(state: MutableState<String>): String = state.value
fun isDialogShown(state: MutableState<Boolean>): Boolean = state.value
fun getZoomScale(state: MutableFloatState): Float = state.floatValue
fun isPrivacyActive(state: MutableState<Boolean>): Boolean = state.value
fun isZoomActive(state: MutableState<Boolean>): Boolean = state.value
fun isPinchHintShown(state: MutableState<Boolean>): Boolean = state.value
fun isSettingsDialogShown(state: MutableState<Boolean>): Boolean = state.value
fun isInfoDialogShown(state: MutableState<Boolean>): Boolean = state.value
/**
 * setBooleanValue is the one writer the dialogs use to show or hide themselves.
 */
fun setBooleanValue(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun isScanning(state: MutableState<Boolean>): Boolean = state.value
fun isNetworkReady(state: MutableState<Boolean>): Boolean = state.value
fun isVersionDialogShown(state: MutableState<Boolean>): Boolean = state.value
fun isPermissionDialogShown(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun SenderDashboard() {

    // This context is used for permission checks, the preferences file, the projection service and
    // the helper actions below.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // "Checking..." stays in the header only until the first effect below replaces it with the
    // result of NetworkUtils.getLocalIp.
    val ipAddress = remember { mutableStateOf("Checking...") }
    // This drives the green or red dot in the header. Its value comes from
    // NetworkUtils.isLocationEnabled, not from a connectivity check.
    val hasNetwork = remember { mutableStateOf(false) }

    // The permission is checked once, when the screen enters composition. After that, only the
    // launcher's callback, which gets this same holder, changes the value.
    val hasLocationPermission = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
    }
    // The callback object receives the permission flag, the address and the network holders, so it
    // can refresh all three after the user answers.
    val locationLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionResultCallback(context, hasLocationPermission, ipAddress, hasNetwork)
        )
    // This runs once when the screen enters composition. The IP and network values are read right
    // away; a later grant refreshes them again.
    LaunchedEffect(Unit) {
        // The request only opens the system prompt. The effect does not wait for an answer, so the
        // two reads below always run before the user decides.
        if (!hasLocationPermission.value) {
            locationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        ipAddress.value = NetworkUtils.getLocalIp(context)
        hasNetwork.value = NetworkUtils.isLocationEnabled(context)
    }

    // A snapshot list, so each add from the discovery callback recomposes the device list at once.
    val discoveredDevices = remember { mutableStateListOf<NsdServiceInfo>() }
    // Only STREAMING and CONNECTING get their own layouts. IDLE, and any other value, falls
    // through to the device list.
    val connectionState = remember { mutableStateOf(ConnectionState.IDLE) }
    // In the device list a non-empty message appears above the cards. In the CONNECTING layout an
    // empty message shows "Connecting..." instead.
    val statusMessage = remember { mutableStateOf("") }
    val showManualEntry = remember { mutableStateOf(false) }
    val scanning = remember { mutableStateOf(false) }
    // This one preferences file holds every key read here: manual_ip, last_connected_ip,
    // last_connected_name, stream_quality, last_seen_version and screen_capture_disclosed.
    val prefs = remember { context.getSharedPreferences("PellaViaPrefs", Context.MODE_PRIVATE) }

    // Persistence loading
    val savedManualIp = remember { mutableStateOf(prefs.getString("manual_ip", "") ?: "") }
    // A non-empty value shows the "Last Connected" card. The holder is also passed to the capture
    // result handler, so an update there shows without a restart.
    val connectedIp = remember { mutableStateOf(prefs.getString("last_connected_ip", "") ?: "") }
    val connectedName = remember { mutableStateOf(prefs.getString("last_connected_name", "") ?: "") }
    // This is read again on each recomposition, but only the first read matters, because it is
    // used only inside the remember below.
    val savedModeStr = prefs.getString("stream_quality", "STANDARD") ?: "STANDARD"
    // StreamMode.valueOf throws for any stored string that names no constant. The catch turns that
    // case into STANDARD instead of a crash.
    val streamMode =
        remember {
            mutableStateOf(
                try {
                    StreamMode.valueOf(savedModeStr)
                } catch (e: Exception) {
                    StreamMode.STANDARD
                }
            )
        }

    // Both objects are created once per composition and then shared by every launcher, effect and
    // action in this file.
    val nsdDiscovery = remember { NsdServiceDiscovery(context) }
    val signalingClient = remember { SignalingClient() }

    // The update dialog below compares this value only when it is first remembered. A default of
    // "1.0" on a fresh install differs from "2.0", so a first run shows the dialog.
    val lastVersionSeen = prefs.getString("last_seen_version", "1.0") ?: "1.0"

    // State to show the Version Update Dialog
    val showVersionDialog = remember { mutableStateOf(lastVersionSeen != "2.0") }
    // Shown when a connection is requested before the screen capture disclosure has been accepted.
    val showDisclosure = remember { mutableStateOf(false) }
    // targetIp and targetPort are read by requestCapturePermissions. pendingIp and pendingPort are
    // read by the permissions callback and the capture handler. applyCaptureStart writes both
    // pairs with the same values.
    val targetIp = remember { mutableStateOf("") }
    val targetPort = remember { mutableStateOf(8080) }
    // This mirrors the client's remoteStatus flow. Stop resets it to null.
    val remoteStatus = remember { mutableStateOf<String?>(null) }
    val pendingIp = remember { mutableStateOf("") }
    val pendingPort = remember { mutableStateOf(8080) }

    // Permission launchers
    val projectionManager =
        context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

    // POST_NOTIFICATIONS exists only from API 33, so it is requested only there. RECORD_AUDIO is
    // requested on every version. The array is rebuilt on every recomposition.
    val permissionsToRequest =
        buildList {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.POST_NOTIFICATIONS)
            add(Manifest.permission.RECORD_AUDIO)
        }.toTypedArray()

    // The phone's WebRTC session, made once the user allows capture.
    val peerSession = remember { mutableStateOf<PeerSession?>(null) }
    // On OK the capture and the session start; the ICE state then sets STREAMING and saves the
    // last TV. On denial the state goes back to IDLE with "Permission needed to cast.".
    val mediaProjectionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PermissionResultHandler(
                context, scope, statusMessage, projectionManager, prefs,
                connectionState, peerSession, pendingIp, connectedIp, signalingClient, connectedName
            )
        )

    // This runs when requestCapturePermissions found something missing. If every requested
    // permission was granted, it does the same steps that function does when nothing is missing,
    // but with the pending address. If any was denied, connectionState stays as it was and only
    // the message is set, so it shows in the device list.
    val permissionsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.all { it }) {
                connectionState.value = ConnectionState.CONNECTING
                val ip = pendingIp.value
                val port = pendingPort.value
                // The client's own scope is used here as well, so the connection does not belong
                // to this screen's scope.
                signalingClient.scope.launch {
                    signalingClient.connect(port, ip)
                }
                mediaProjectionLauncher.launch(projectionManager.createScreenCaptureIntent())
            } else {
                statusMessage.value = "Permission needed to cast."
            }
        }

    // The collection lasts as long as the screen is in composition. Leaving it cancels the effect.
    LaunchedEffect(Unit) {
        signalingClient.remoteStatus.collect { remoteStatus.value = it }
    }

    // Discovery runs while scanning is switched on
    LaunchedEffect(isScanning(scanning)) {
        if (isScanning(scanning)) {
            // discover reports each service name once per scan. The list is cleared only when Scan
            // is pressed again.
            nsdDiscovery.discover { discoveredDevices.add(it) }
        }
    }

    // Both dismissing and "Got it" store "2.0". That makes the comparison above false on later
    // launches, so the dialog shows once.
    if (isVersionDialogShown(showVersionDialog)) {
        AlertDialog(
            onDismissRequest = {
                prefs.edit().putString("last_seen_version", "2.0").apply()
                setBooleanValue(showVersionDialog, false)
            },
            title = { Text("New Update Available!") },
            text = {
                Column {
                    Text("Try the new Auto-Connect feature!", fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "1. Open the QR Scanner (PC icon) to enable it.",
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        "2. Then Scan the QR Code (Bottom Right).",
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "No need to scan multiple times anymore—the QR will connect automatically!",
                        fontSize = 12.sp,
                        color = Color.Gray
                    )
                }
            },
            confirmButton = {
                Button(onClick = {
                    prefs.edit().putString("last_seen_version", "2.0").apply()
                    setBooleanValue(showVersionDialog, false)
                }) {
                    Text("Got it")
                }
            }
        )
    }
    // OK hands over to DisclosureAcceptAction with the target pair already set by
    // applyCaptureStart. Cancel or dismiss only hides the dialog, which leaves the target set and
    // no connection started.
    if (isPermissionDialogShown(showDisclosure)) {
        AlertDialog(
            onDismissRequest = { setBooleanValue(showDisclosure, false) },
            title = { Text("Permission") },
            text = { PromiseContentLambda() },
            confirmButton = {
                Button(onClick = remember(prefs, permissionsToRequest, context, permissionsLauncher, signalingClient, mediaProjectionLauncher, projectionManager) {
                    DisclosureAcceptAction(
                        context,
                        prefs,
                        projectionManager,
                        showDisclosure,
                        connectionState,
                        targetIp,
                        targetPort,
                        permissionsLauncher,
                        mediaProjectionLauncher,
                        signalingClient,
                        permissionsToRequest
                    )
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { setBooleanValue(showDisclosure, false) }) { Text("Cancel") }
            }
        )
    }
    // --- MAIN LAYOUT ---
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F7)),
        verticalArrangement = Arrangement.Top
    ) {
        // Declared inside the main Column, yet it keeps its value across recompositions like the
        // holders above.
        val showSettings = remember { mutableStateOf(false) }
        if (isSettingsDialogShown(showSettings)) {
            AlertDialog(
                onDismissRequest = { setBooleanValue(showSettings, false) },
                title = { SettingsHeaderLambda() },
                text = { AboutSectionContent(showSettings, showVersionDialog)() },
                confirmButton = {
                    Button(onClick = { setBooleanValue(showSettings, false) }) { Text("OK") }
                }
            )
        }
        // Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.HeaderGradient)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The TV icon in the header's top-end corner is the only control that opens the
            // settings dialog.
            Icon(
                Icons.Default.Tv,
                "Settings",
                modifier = Modifier.align(Alignment.TopEnd).size(24.dp).clickable { setBooleanValue(showSettings, true) },
                tint = AppColors.HeaderText.copy(alpha = 0.8f)
            )
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The title says "Casting Active" only in the STREAMING state, so CONNECTING still
                // shows "Cast Screen".
                Text(
                    text = if (connectionState.value == ConnectionState.STREAMING) "Casting Active" else "Cast Screen",
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    color = AppColors.HeaderText
                )
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // An 8 dp box with 4 dp corners draws a circle: green when hasNetwork is true,
                    // red otherwise.
                    Box(
                        modifier = Modifier.size(8.dp).background(if (isNetworkReady(hasNetwork)) AppColors.Green else Color.Red, RoundedCornerShape(4.dp))
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "Network: ${getStringValue(ipAddress)}",
                        color = AppColors.HeaderText.copy(alpha = 0.8f),
                        fontSize = 14.sp
                    )
                }
            }
        }

        if (connectionState.value == ConnectionState.STREAMING) {
            // This is remembered inside the STREAMING branch, so it is dropped when streaming
            // ends, and the next stream starts with the dialog hidden.
            val showStopDialog = remember { mutableStateOf(false) }
            // While streaming, Back opens the stop dialog instead of leaving the screen. Only the
            // dialog's Stop button ends the session.
            BackHandler { setBooleanValue(showStopDialog, true) }
            if (isInfoDialogShown(showStopDialog)) {
                // Stop hides the dialog, closes the peer, disconnects signaling, stops the capture
                // service and sets IDLE, then clears the remote status. Once IDLE, the
                // streaming-only state above is dropped.
                AlertDialog(
                    onDismissRequest = { setBooleanValue(showStopDialog, false) },
                    title = { Text("Stop Casting") },
                    text = { Text("Stop mirroring to the TV?") },
                    confirmButton = {
                        Button(onClick = {
                            SessionTeardownAction(signalingClient, context, showStopDialog, peerSession, connectionState).invoke()
                            remoteStatus.value = null
                        }) { Text("Stop") }
                    },
                    dismissButton = {
                        TextButton(onClick = { setBooleanValue(showStopDialog, false) }) { Text("Cancel") }
                    }
                )
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Everything declared from here to the throttle state lives inside the STREAMING
                // branch. Each new stream therefore starts with privacy off, zoom off, a scale of
                // 1.0 and no pan.
                val privacyActive = remember { mutableStateOf(false) }
                val zoomActive = remember { mutableStateOf(false) }
                val showPinchHint = remember { mutableStateOf(false) }
                val showStreamInfo = remember { mutableStateOf(false) }
                val zoomScale = remember { mutableFloatStateOf(1.0f) }
                val panOffsetX = remember { mutableFloatStateOf(0f) }
                val panOffsetY = remember { mutableFloatStateOf(0f) }
                // This records the time of the last zoom send in milliseconds.
                val lastZoomUpdate = remember { mutableLongStateOf(0L) }
                // The send that a move inside the 33 ms waits for, so a gesture's last zoom and pan still go out.
                val pendingZoom = remember { mutableStateOf<Job?>(null) }

                // Opened by tapping the "Zoom & Pan" label row below the buttons.
                if (isPinchHintShown(showPinchHint)) {
                    AlertDialog(
                        onDismissRequest = { setBooleanValue(showPinchHint, false) },
                        title = { Text("Info") },
                        text = SenderHelpTextContent,
                        confirmButton = {
                            Button(onClick = { setBooleanValue(showPinchHint, false) }) { Text("OK") }
                        }
                    )
                }
                // Opened by the round Settings button. That button does not open the header's
                // settings dialog.
                if (isDialogShown(showStreamInfo)) {
                    AlertDialog(
                        onDismissRequest = { setBooleanValue(showStreamInfo, false) },
                        title = CastingInfoHeader,
                        text = { AudioStreamNote() },
                        confirmButton = {
                            Button(onClick = { setBooleanValue(showStreamInfo, false) }) { Text("OK") }
                        }
                    )
                }
                // While zoom is active, the touch pad takes the place of the casting animation.
                // The toggle itself sends nothing to the TV.
                if (isZoomActive(zoomActive)) {
                    Box(
                        modifier = Modifier
                            .size(300.dp)
                            .background(Color(0xFFEEEEEE), RoundedCornerShape(16.dp))
                            .pointerInput(Unit) {
                                // Zoom is cumulative and kept within 1..5. For example, 1.0 × 1.2 ×
                                // 1.1 = 1.32, shown as "1.3x". Pan adds up the raw pointer
                                // movement. At most one sendZoom with the running totals goes out
                                // every 33 ms; after a move inside them, the totals go out once they
                                // are over.
                                detectTransformGestures { _, pan, zoom, _ ->
                                    zoomScale.floatValue = (zoomScale.floatValue * zoom).coerceIn(1f, 5f)
                                    panOffsetX.floatValue += pan.x
                                    panOffsetY.floatValue += pan.y
                                    val now = System.currentTimeMillis()
                                    // For example, with the last send at 0, a move at t=1000 sends
                                    // at once and records 1000. A move at 1010 is only 10 ms
                                    // later, so it schedules a send. Moves at 1015 and 1020 find
                                    // that job still active and only update the totals it will
                                    // read.
                                    if (now - lastZoomUpdate.longValue >= 33) {
                                        lastZoomUpdate.longValue = now
                                        scope.launch {
                                            signalingClient.sendZoom(
                                                zoomScale.floatValue,
                                                panOffsetX.floatValue,
                                                panOffsetY.floatValue
                                            )
                                        }
                                    } else if (pendingZoom.value?.isActive != true) {
                                        // The job reads the totals when it fires, not when it is
                                        // scheduled. Every move made while it waits is folded into
                                        // that one send.
                                        pendingZoom.value = scope.launch {
                                            // The wait is the rest of the 33 ms window. A move 10
                                            // ms after the last send waits 23 ms, so that send
                                            // lands about 33 ms after the one before.
                                            delay(33 - (now - lastZoomUpdate.longValue))
                                            // The send time is recorded when the job fires. The
                                            // next move is then measured from the delayed send,
                                            // not from the original one.
                                            lastZoomUpdate.longValue = System.currentTimeMillis()
                                            signalingClient.sendZoom(zoomScale.floatValue, panOffsetX.floatValue, panOffsetY.floatValue)
                                        }
                                    }
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The "Pinch & Drag to Zoom" text and the scale readout are drawn
                            // under the gesture area and do not take the touches themselves.
                            Icon(Icons.Default.ZoomIn, null, modifier = Modifier.size(48.dp), tint = Color.Gray)
                            Text("Pinch & Drag to Zoom", color = Color.Gray)
                            // String.format uses the default locale, so 1.32 may show as "1.3x" or
                            // "1,3x" depending on the device's settings.
                            Text(
                                String.format("%.1f", getZoomScale(zoomScale)) + "x",
                                color = AppColors.BlueLight,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                } else {
                    // Shown whenever the zoom pad is off, which is the default at the start of
                    // each stream.
                    CastingIndicator(Modifier.size(200.dp), AppColors.Green)
                }
                Spacer(Modifier.height(32.dp))
                Text(
                    if (isZoomActive(zoomActive)) "Touchpad Active" else "Mirroring to TV",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium
                )
                Text("Connected", color = AppColors.Green, fontSize = 16.sp)
                Spacer(Modifier.height(40.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // The flag flips first, and the coroutine reads it when it runs. The value
                    // sent is therefore the new one, for example true after the first tap.
                    FloatingActionButton(
                        onClick = {
                            privacyActive.value = !privacyActive.value
                            scope.launch { signalingClient.setPrivacy(privacyActive.value) }
                        },
                        modifier = Modifier.size(64.dp),
                        containerColor = if (isPrivacyActive(privacyActive)) Color.Red else Color.White,
                        contentColor = if (isPrivacyActive(privacyActive)) Color.White else AppColors.BlueLight
                    ) {
                        Icon(
                            if (isPrivacyActive(privacyActive)) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                            "Privacy"
                        )
                    }
                    // This only switches the local pad on or off. Zoom values reach the TV only
                    // through the gestures above.
                    FloatingActionButton(
                        onClick = { zoomActive.value = !zoomActive.value },
                        modifier = Modifier.size(64.dp),
                        containerColor = if (isZoomActive(zoomActive)) AppColors.BlueLight else Color.White,
                        contentColor = if (isZoomActive(zoomActive)) Color.White else Color.Gray
                    ) {
                        Icon(Icons.Default.ZoomIn, "Zoom")
                    }
                    // Opens the stream info dialog with the audio note.
                    FloatingActionButton(
                        onClick = { setBooleanValue(showStreamInfo, true) },
                        modifier = Modifier.size(64.dp),
                        containerColor = Color.White,
                        contentColor = Color.Gray
                    ) {
                        Icon(Icons.Default.Settings, "Settings")
                    }
                }
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // These labels mirror the round buttons above. The "Settings" text has no
                    // click handler, while the middle label opens the pinch hint.
                    Text(
                        if (isPrivacyActive(privacyActive)) "Unfreeze" else "Privacy",
                        color = if (isPrivacyActive(privacyActive)) Color.Red else Color.Gray,
                        fontSize = 12.sp
                    )
                    Row(
                        modifier = Modifier.clickable { setBooleanValue(showPinchHint, true) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            if (isZoomActive(zoomActive)) "Zoom Active" else "Zoom & Pan",
                            color = if (isZoomActive(zoomActive)) AppColors.BlueLight else Color.Gray,
                            fontSize = 12.sp
                        )
                        Icon(
                            Icons.Default.Info,
                            "Info",
                            modifier = Modifier.size(14.dp).padding(start = 2.dp),
                            tint = Color.Gray
                        )
                    }
                    Text("Settings", color = Color.Gray, fontSize = 12.sp)
                }
                Spacer(Modifier.height(24.dp))
                // This only opens the confirmation dialog. Teardown runs from that dialog's Stop
                // button.
                Button(
                    onClick = { setBooleanValue(showStopDialog, true) },
                    modifier = Modifier.size(200.dp, 56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF5252))
                ) {
                    Text("Stop Casting")
                }
            }
        } else if (connectionState.value == ConnectionState.CONNECTING) {
            // Back while connecting cancels the same way as the Cancel button. The message is
            // cleared so the next attempt shows "Connecting...". No dialog is open here, so the
            // flag the teardown hides is the (already hidden) disclosure.
            BackHandler {
                SessionTeardownAction(signalingClient, context, showDisclosure, peerSession, connectionState).invoke()
                statusMessage.value = ""
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(80.dp),
                    color = AppColors.BlueLight,
                    strokeWidth = 6.dp
                )
                Spacer(Modifier.height(24.dp))
                // Any text the capture handler or other actions put in statusMessage replaces
                // "Connecting..." while this layout is shown.
                Text(
                    statusMessage.value.ifEmpty { "Connecting..." },
                    color = Color.DarkGray,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.height(8.dp))
                Text("Establishing connection to TV", color = Color.Gray, fontSize = 14.sp)
                Spacer(Modifier.height(32.dp))
                // The same teardown and message reset as Back, so both ways out of CONNECTING
                // leave the same state.
                OutlinedButton(onClick = {
                    SessionTeardownAction(signalingClient, context, showDisclosure, peerSession, connectionState).invoke()
                    statusMessage.value = ""
                }) {
                    Text("Cancel")
                }
            }
        } else {
            // The list layout scrolls as a whole, so the manual entry section below stays
            // reachable on small screens.
            Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                // This shows, for example, "Permission needed to cast." after a denial, since the
                // state stays out of CONNECTING in that case.
                if (statusMessage.value.isNotEmpty()) {
                    Text(statusMessage.value, color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(16.dp))
                }
                // The card and its Connect button do the same thing. Both use the saved IP with
                // port 8080, since no port is stored for the last TV.
                if (connectedIp.value.isNotEmpty()) {
                    Text("Last Connected", color = Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(8.dp))
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Passing pendingIp and pendingPort as the manual pair means the
                            // permissions callback and the capture handler see this address too.
                            applyCaptureStart(
                                prefs, targetIp, targetPort, pendingIp, pendingPort, showDisclosure,
                                permissionsToRequest, permissionsLauncher, signalingClient, mediaProjectionLauncher,
                                projectionManager, context, connectionState, connectedIp.value, 8080
                            )
                        },
                        colors = CardDefaults.cardColors(containerColor = AppColors.BlueLight.copy(alpha = 0.1f))
                    ) {
                        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(connectedName.value, fontWeight = FontWeight.Bold)
                                Text(connectedIp.value, color = Color.Gray, fontSize = 12.sp)
                            }
                            Button(onClick = {
                                applyCaptureStart(
                                    prefs, targetIp, targetPort, pendingIp, pendingPort, showDisclosure,
                                    permissionsToRequest, permissionsLauncher, signalingClient, mediaProjectionLauncher,
                                    projectionManager, context, connectionState, connectedIp.value, 8080
                                )
                            }) { Text("Connect") }
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Available Devices", color = Color.Gray, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    // Starting a scan clears the old results first. Stopping keeps the found
                    // devices on screen until the next start.
                    OutlinedButton(
                        onClick = {
                            if (isScanning(scanning)) {
                                setBooleanValue(scanning, false)
                            } else {
                                discoveredDevices.clear()
                                setBooleanValue(scanning, true)
                            }
                        },
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = if (isScanning(scanning)) Color.Red else AppColors.BlueLight
                        ),
                        content = ScanButtonContent(scanning)
                    )
                }
                Spacer(Modifier.height(12.dp))
                // There are three cases. Idle with nothing saved or found shows the hint. Scanning
                // with nothing found yet shows the spinner. Any found devices show the list. Idle
                // with a saved TV and no devices shows nothing here.
                if (!isScanning(scanning) && connectedIp.value.isEmpty() && discoveredDevices.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(150.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.Tv, null, modifier = Modifier.size(48.dp), tint = Color.LightGray)
                            Spacer(Modifier.height(8.dp))
                            Text("Tap 'Scan' to find TVs", color = Color.Gray)
                        }
                    }
                } else if (isScanning(scanning) && discoveredDevices.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(150.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = AppColors.BlueLight)
                            Spacer(Modifier.height(16.dp))
                            Text("Scanning for TVs...", color = Color.Gray)
                        }
                    }
                } else if (discoveredDevices.isNotEmpty()) {
                    // The lazy list sits inside a vertical scroll, and a nested scrollable needs a
                    // bounded height there. The 200 dp maximum gives it one.
                    LazyColumn(modifier = Modifier.heightIn(max = 200.dp)) {
                        items(discoveredDevices) { device ->
                            Card(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(
                                    // A service with no resolved host is ignored. The port comes
                                    // from the service, unlike the other entry points, which use
                                    // 8080.
                                    onClick = NsdResolveAction(
                                        device, prefs, targetIp, targetPort, pendingIp, pendingPort, showDisclosure,
                                        permissionsToRequest, permissionsLauncher, signalingClient,
                                        mediaProjectionLauncher, projectionManager, context, connectionState
                                    )
                                ),
                                colors = CardDefaults.cardColors(containerColor = Color.White)
                            ) {
                                DeviceCardContent(device)
                            }
                        }
                    }
                }
                Spacer(Modifier.height(24.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Text(
                        "Make sure your phone and TV are on the same Wi-Fi network.",
                        modifier = Modifier.padding(16.dp),
                        color = Color.Gray,
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(16.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    // StreamQualityContent returns a lambda on the card's column scope, which is
                    // invoked at once with this scope. It receives prefs and the mode holder.
                    StreamQualityContent(prefs, streamMode)(this)
                }
                Spacer(Modifier.height(16.dp))
                // A tap anywhere on this card toggles the manual entry section below.
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { showManualEntry.value = !showManualEntry.value },
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    AdvancedConnectionHeader(showManualEntry)(this)
                }
                AnimatedVisibility(
                    visible = showManualEntry.value,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    // The manual entry section gets the same launchers and address holders as
                    // applyCaptureStart, plus the saved manual IP.
                    PairingCodeContent(
                        prefs, permissionsToRequest, context, permissionsLauncher, signalingClient,
                        mediaProjectionLauncher, projectionManager, savedManualIp, targetIp, targetPort,
                        pendingIp, pendingPort, showDisclosure, connectionState
                    )(this)
                }
            }
        }
    }
}

/**
 * This records the chosen address and then gates on the one-time disclosure. Every caller shown
 * passes pendingIp and pendingPort as manualIp and manualPort, so one call fills both pairs. For
 * example, a first tap with the flag unset only sets the four values and shows the dialog; the
 * connection then waits for DisclosureAcceptAction.
 */
fun applyCaptureStart(
    prefs: SharedPreferences,
    targetIp: MutableState<String>,
    targetPort: MutableState<Int>,
    manualIp: MutableState<String>,
    manualPort: MutableState<Int>,
    showDisclosure: MutableState<Boolean>,
    permissionsToRequest: Array<String>,
    permissionsLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    signalingClient: SignalingClient,
    mediaProjectionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    projectionManager: MediaProjectionManager,
    context: Context,
    connectionState: MutableState<ConnectionState>,
    ip: String,
    port: Int
) {
    targetIp.value = ip
    targetPort.value = port
    manualIp.value = ip
    manualPort.value = port

    // The default false sends a first connection through the disclosure. Nothing in this function
    // sets the flag.
    val hasAccepted = prefs.getBoolean("screen_capture_disclosed", false)
    if (!hasAccepted) {
        showDisclosure.value = true
    } else {
        requestCapturePermissions(
            permissionsToRequest,
            permissionsLauncher,
            signalingClient,
            mediaProjectionLauncher,
            projectionManager,
            context,
            connectionState,
            targetIp,
            targetPort
        )
    }
}

/**
 * This does nothing when something is missing except ask for the missing permissions, and it
 * returns early. The rest of the flow then moves to the permissions callback in SenderDashboard,
 * which uses the pending address. When everything is granted, it sets CONNECTING, starts the
 * signaling connection and opens the capture prompt.
 */
fun requestCapturePermissions(
    permissionsToRequest: Array<String>,
    permissionsLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    signalingClient: SignalingClient,
    mediaProjectionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    projectionManager: MediaProjectionManager,
    context: Context,
    connectionState: MutableState<ConnectionState>,
    targetIp: MutableState<String>,
    targetPort: MutableState<Int>
) {
    // The filter keeps only the permissions not granted, in their original order. For example, on
    // API 33 with notifications allowed and audio not, only RECORD_AUDIO is requested.
    val missingPermissions = permissionsToRequest.filter { perm ->
        val check = ContextCompat.checkSelfPermission(context, perm)
        check != PackageManager.PERMISSION_GRANTED
    }

    if (missingPermissions.isNotEmpty()) {
        permissionsLauncher.launch(missingPermissions.toTypedArray())
        return
    }

    // CONNECTING is set before the connection starts, so the spinner layout with Cancel is shown
    // while the capture prompt is open.
    connectionState.value = ConnectionState.CONNECTING

    // The address is copied before the coroutine starts, so a later tap that changes targetIp
    // cannot alter a connection already queued.
    val ip = targetIp.value
    val port = targetPort.value

    // This runs on the client's own scope, so leaving the screen does not cancel the connection.
    // The capture prompt below opens without waiting for it.
    signalingClient.scope.launch {
        signalingClient.connect(port, ip)
    }
    // The capture result goes to the handler given to mediaProjectionLauncher. A denial there
    // returns the state to IDLE.
    mediaProjectionLauncher.launch(projectionManager.createScreenCaptureIntent())
}

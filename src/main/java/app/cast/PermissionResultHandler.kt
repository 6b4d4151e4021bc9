package app.cast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.model.ConnectionState
import app.signaling.SignalingClient
import app.webrtc.PeerSession
import com.example.mytvscreenshare.service.ScreenCaptureService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles the result of the screen capture permission request.
 *
 * The dashboard passes it as the result callback of its capture-consent launcher:
 * ```
 * val peerSession = remember { mutableStateOf<PeerSession?>(null) }
 * val mediaProjectionLauncher = rememberLauncherForActivityResult(
 *     ActivityResultContracts.StartActivityForResult(),
 *     PermissionResultHandler(context, scope, statusMessage, projectionManager, prefs,
 *         connectionState, peerSession, pendingIp, connectedIp, signalingClient, connectedName)
 * )
 * ```
 * after starting the signaling connection (`signalingClient.connect(port, ip)`); the offer
 * waits until it is up. The ICE state then drives [statusState] (CONNECTED: STREAMING and the TV
 * saved as last connected; FAILED: ERROR). Stop, Back and Cancel call
 * `SessionTeardownAction(signalingClient, context, showStopDialog, peerSession, connectionState).invoke()`.
 */
internal class PermissionResultHandler(
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val messageState: MutableState<String>,
    private val projectionManager: android.media.projection.MediaProjectionManager,
    private val preferences: android.content.SharedPreferences,
    private val statusState: MutableState<ConnectionState>,
    private val streamState: MutableState<PeerSession?>,
    private val remoteIpState: MutableState<String>,
    private val remoteNameState: MutableState<String>,
    private val signalingClient: SignalingClient,
    private val connectedNameState: MutableState<String>
) : kotlin.Function1<ActivityResult, Unit> {

    /**
     * Any result other than OK with data, including the user backing out of the system dialog,
     * goes to the IDLE branch.
     */
    override fun invoke(result: ActivityResult) {
        // Both checks are needed: the returned intent is what StartCaptureAction builds the
        // capture from, and the !! below relies on this null check.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            messageState.value = "Starting Service..."

            // Start the screen capture foreground service
            ContextCompat.startForegroundService(
                context,
                Intent(context, ScreenCaptureService::class.java).apply {
                    action = ScreenCaptureService.ACTION_START
                    putExtra(ScreenCaptureService.EXTRA_CODE, result.resultCode)
                    putExtra(ScreenCaptureService.EXTRA_DATA, result.data)
                    putExtra(ScreenCaptureService.EXTRA_TARGET_IP, remoteIpState.value)
                }
            )

            // Continue the capture setup in a coroutine
            scope.launch(
                block = StartCaptureAction(
                    context,
                    result.data!!,
                    preferences,
                    statusState,
                    messageState,
                    streamState,
                    remoteIpState,
                    remoteNameState,
                    scope,
                    signalingClient,
                    connectedNameState
                )
            )
        } else {
            // No retry is made here. The state stays IDLE until another permission request is
            // launched.
            statusState.value = ConnectionState.IDLE
            messageState.value = "Permission needed to cast."
        }
    }}

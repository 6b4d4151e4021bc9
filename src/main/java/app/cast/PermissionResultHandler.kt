package app.cast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.core.ConnectionState
import app.signaling.SignalingClient
import com.example.mytvscreenshare.service.ScreenCaptureService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles the result of the screen capture permission request.
 */
internal class PermissionResultHandler(
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val messageState: MutableState<String>,
    private val projectionManager: android.media.projection.MediaProjectionManager,
    private val preferences: android.content.SharedPreferences,
    private val statusState: MutableState<ConnectionState>,
    private val streamState: MutableState<WebRtcManager?>,
    private val pendingState: MutableState<Long?>,
    private val activeState: MutableState<Long?>,
    private val signalingClient: SignalingClient,
    private val offerState: MutableState<String?>,
    private val retryState: MutableState<Ip_port_rtc_offer?>
) : kotlin.Function1<ActivityResult, Unit> {

    /**
     * Any result other than OK with data, including the user backing out of the system dialog,
     * goes to the ERROR branch.
     */
    override fun invoke(result: ActivityResult) {
        // Both checks are needed: the returned intent is what StartCaptureAction builds the
        // capture from, and the !! below relies on this null check.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            messageState.value = "Starting Service..."

            // Start the screen capture foreground service
            ContextCompat.startForegroundService(context, Intent(context, ScreenCaptureService::class.java))

            // Continue the capture setup in a coroutine
            scope.launch(
                block = StartCaptureAction(
                    context,
                    result.data!!,
                    projectionManager,
                    preferences,
                    statusState,
                    messageState,
                    streamState,
                    pendingState,
                    activeState,
                    scope,
                    signalingClient,
                    offerState,
                    retryState
                )
            )
        } else {
            // No retry is made here. The state stays ERROR until another permission request is
            // launched.
            statusState.value = ConnectionState.ERROR
            messageState.value = "Permission Denied"
        }
    }}

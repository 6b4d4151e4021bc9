/*
 * Sets up the receiving side of a session: it starts a foreground service, restarts the signaling
 * server, and builds a WebRTC peer session whose observer writes into the Compose state holders.
 * After that it hands every incoming signaling frame to a collector for the rest of the
 * coroutine's life. The session goes into peerClientState only after its peer connection is set,
 * so readers of that state see it complete. Progress and errors are reported through statusText.
 */
package app.cast

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.signaling.SignalingServer
import app.webrtc.PeerConnectionObserver
import app.webrtc.PeerSession
import com.example.mytvscreenshare.service.ReceiverService
import kotlinx.coroutines.CoroutineScope
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

suspend fun startConnectionCoroutine(
    context: Context,
    connector: SignalingServer,
    eglContext: EglBase.Context,
    statusText: MutableState<String>,
    networkName: MutableState<String>,
    connectionState: MutableState<DisplayItem>,
    sessionState: MutableState<String>,
    levelA: MutableFloatState,
    levelB: MutableFloatState,
    levelC: MutableFloatState,
    rendererState: MutableState<SurfaceViewRenderer?>,
    coroutineScope: CoroutineScope,
    peerClientState: MutableState<PeerSession?>,
    frozenState: MutableState<Boolean>,
    remoteTrackState: MutableState<VideoTrack?>
) {
    statusText.value = "Waiting for connection..."
    try {
        val intent = Intent(context, ReceiverService::class.java)
        // From API 26 (O) on, the service is started as a foreground service. Older versions use a
        // plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ContextCompat.startForegroundService(context, intent)
        else context.startService(intent)
        // Stopping before starting means a repeated call always begins from a stopped server.
        connector.stopServer()
        connector.startServer()
        statusText.value = "Network: ${networkName.value}"

        val client = PeerSession(
            context,
            PeerObserver(
                connectionState,
                sessionState,
                levelA,
                levelB,
                levelC,
                rendererState,
                remoteTrackState
            ),
            eglContext,
            SignalResponseHandler(coroutineScope, connector, 0)
        )

        // The configuration is built from the session's own ICE server list.
        val rtcConfig = PeerConnection.RTCConfiguration(client.iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }
        // The observer wraps the session itself, so peer connection callbacks route back into it.
        client.peerConnection = client.peerConnectionFactory().createPeerConnection(rtcConfig, PeerConnectionObserver(client))
        peerClientState.value = client
        // Sets the bitrate cap to 5_000_000 through the published state holder, after publishing.
        peerClientState.value?.setMaxBitrate(5_000_000)
    } catch (e: Exception) {
        // A failure ends setup here but not the function. Frame collection below still starts, and
        // peerClientState keeps its earlier value.
        statusText.value = "Error: ${e.message}"
    }
    // Never returns: the shared flow keeps collecting until the coroutine is cancelled
    connector.frames.collect(
        SignalCollector(
            connectionState,
            sessionState,
            frozenState,
            levelA,
            levelB,
            levelC,
            peerClientState,
            coroutineScope,
            connector
        )
    )
}

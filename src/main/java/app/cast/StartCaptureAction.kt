package app.cast

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.model.ConnectionState
import app.rtc.CreateAnswerObserver
import app.signaling.SignalingClient
import app.ui.EglContextHolder
import app.webrtc.PeerSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection

/**
 * The phone's side of the session after capture consent: builds the PeerSession with the screen
 * from [data], publishes it to [streamState], feeds the TV's ANSWER and ICE into it, and sends the
 * OFFER once the signaling connection is up. Its own candidates go out as ICE.
 */
internal class StartCaptureAction(
    private val context: Context,
    private val data: Intent,
    private val preferences: SharedPreferences,
    private val statusState: MutableState<ConnectionState>,
    private val messageState: MutableState<String>,
    private val streamState: MutableState<PeerSession?>,
    private val remoteIpState: MutableState<String>,
    private val remoteNameState: MutableState<String>,
    private val scope: CoroutineScope,
    private val signalingClient: SignalingClient,
    private val connectedNameState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val session = PeerSession(
            context,
            PeerConnectionObserver(preferences, statusState, messageState, remoteIpState, remoteNameState, connectedNameState),
            EglContextHolder.getEglContext(),
            SignalingMessageHandler(scope, signalingClient, 0)
        )
        val rtcConfig = PeerConnection.RTCConfiguration(session.iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }
        session.peerConnection = session.peerConnectionFactory()
            .createPeerConnection(rtcConfig, app.webrtc.PeerConnectionObserver(session))
        val metrics = context.resources.displayMetrics
        session.startScreenCapture(data, metrics.widthPixels, metrics.heightPixels)
        streamState.value = session

        // The TV's messages feed this session until another session replaces it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            signalingClient.messages
                .takeWhile { streamState.value === session }
                .collect(SignalingMessageCollector(streamState))
        }
        signalingClient.connectionState.first { it }
        session.peerConnection?.createOffer(
            CreateAnswerObserver(17, session, SignalingMessageHandler(scope, signalingClient, 1)),
            MediaConstraints()
        )
    }
}

/*
 * Handles signalling messages arriving from a flow and turns each into UI state changes or WebRTC
 * calls. Each value is matched by substring against command keywords in a fixed order, and the
 * first match wins. Freeze, zoom and pan messages update shared Compose state, and ICE messages
 * add a candidate to the current peer connection. An offer is set as the remote description before
 * an answer is created and sent back through the signaling server. Parsing failures inside the
 * match show "Signal Error" instead of ending collection.
 */
package app.cast

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.net.ProfileInstallObserver
import app.rtc.CreateAnswerObserver
import app.signaling.SignalingServer
import app.ui.DeviceListHandler
import app.webrtc.PeerSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription

class SignalCollector(
    val connectionState: MutableState<DisplayItem>,
    val statusText: MutableState<String>,
    val frozen: MutableState<Boolean>,
    val zoom: MutableFloatState,
    val panX: MutableFloatState,
    val panY: MutableFloatState,
    val peerHolder: MutableState<PeerSession?>,
    val scope: CoroutineScope,
    val session: SignalingServer
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast sits before the try, so a non-String value is not turned into "Signal Error".
        val msg = value as String

        if (connectionState.value == DisconnectedState) {
            statusText.value = "Connecting..."
        }

        try {
            when {
                msg.contains("CAST_MEDIA") -> {
                    parseMessage(msg, DeviceListHandler(connectionState as MutableState<Any?>, statusText as MutableState<Any?>, 1))
                }
                msg.contains("MEDIA_CONTROL") -> {
                    Log.d("ReceiverScreen", "Media control: $msg")
                }
                // UNFREEZE must be tested before FREEZE, since any message containing UNFREEZE
                // also contains FREEZE.
                msg.contains("UNFREEZE") -> {
                    frozen.value = false
                }
                msg.contains("FREEZE") -> {
                    frozen.value = true
                }
                msg.contains("ZOOM") -> {
                    val parts = msg.split(":")
                    // For "ZOOM:2.0:0.1:-0.3" this sets zoom to 2 and pan to 0.1 and -0.3;
                    // messages with fewer than four parts are ignored, and an unparsable number
                    // falls back to 1 or 0.
                    if (parts.size >= 4) {
                        zoom.floatValue = parts[1].toFloatOrNull() ?: 1f
                        panX.floatValue = parts[2].toFloatOrNull() ?: 0f
                        panY.floatValue = parts[3].toFloatOrNull() ?: 0f
                    }
                }
                msg.contains("ICE") -> {
                    // toInt throws on a missing or non-numeric sdpMLineIndex, and the catch
                    // reports that as Signal Error.
                    val c = IceCandidate(
                        msg.substringAfter("sdpMid\":\"", msg).substringBefore("\""),
                        msg.substringAfter("sdpMLineIndex\":", msg).substringBefore(",").trim().toInt(),
                        msg.substringAfter("sdp\":\"", msg).substringBefore("\"")
                    )
                    peerHolder.value?.peerConnection?.addIceCandidate(c)
                }
                msg.contains("OFFER") -> {
                    val offer = SessionDescription(
                        SessionDescription.Type.OFFER,
                        msg.substringAfter("sdp\":\"", msg).substringBefore("\"").replace("\\r\\n", "\r\n")
                    )
                    val pc = peerHolder.value
                    pc?.peerConnection?.setRemoteDescription(ProfileInstallObserver(21), offer)
                    peerHolder.value?.let { active ->
                        active.peerConnection?.createAnswer(
                            CreateAnswerObserver(17, active, SignalResponseHandler(scope, session, 1)),
                            MediaConstraints()
                        )
                    }
                }
                else -> Unit
            }
        } catch (e: Exception) {
            statusText.value = "Signal Error"
        }
    }
}

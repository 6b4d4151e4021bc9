/*
 * Client side of a WebSocket text signaling channel: every outgoing command goes through
 * sendMessage as one text frame on the current session. connect runs ConnectAttempt inside
 * coroutineScope, so the call suspends until that block finishes, while disconnect launches
 * DisconnectTask on the class's own IO scope and returns at once. Connection state, incoming text
 * and error strings are exposed as flows for callers to collect.
 */
package app.signaling

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.websocket.Frame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate

class SignalingClient {

    internal val httpClient = HttpClient(CIO) {
        install(WebSockets)
    }
    var session: DefaultClientWebSocketSession? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched here.
     */
    @JvmField
    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )

    val connectionState = MutableStateFlow(false)
    /**
     * With subscribers, up to 10 extra messages are buffered before emit suspends.
     */
    internal val incomingMessages = MutableSharedFlow<String>(extraBufferCapacity = 10)
    val messages: SharedFlow<String> = incomingMessages
    val errors = MutableSharedFlow<String>(extraBufferCapacity = 5)
    // The TV's status for the dashboard. Nothing on the TV sends one, so it stays null.
    val remoteStatus: StateFlow<String?> = MutableStateFlow(null)

    suspend fun sendMessage(msg: String) {
        try {
            // A null session skips the send silently, with no error emitted.
            session?.send(Frame.Text(msg))
        } catch (e: Exception) {
            Log.e("SignalingClient", "Send failed", e)
            errors.emit("Send failed: ${e.message}")
        }
    }

    /**
     * Connects to ws://host:port/ws (ConnectAttempt, with ReceiveLoop as the session block) and
     * returns once the session ends or the attempt fails.
     */
    suspend fun connect(port: Int, host: String) {
        coroutineScope {
            @Suppress("UNCHECKED_CAST")
            (ConnectAttempt(port, host, null, this@SignalingClient) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    fun disconnect() {
        scope.launch { DisconnectTask(this@SignalingClient)() }
    }

    // The TV's SignalCollector reads the bare "ZOOM:z:x:y" text.
    suspend fun sendZoom(zoom: Float, x: Float, y: Float) {
        sendMessage("ZOOM:$zoom:$x:$y")
    }

    suspend fun setPrivacy(enabled: Boolean) {
        sendMessage(if (enabled) "FREEZE" else "UNFREEZE")
    }

    suspend fun sendIce(candidate: IceCandidate) {
        // For sdpMid "0" and index 0 this yields
        // {"type":"ICE","sdpMid":"0","sdpMLineIndex":0,"sdp":"…"}, with the candidate's fields
        // inserted verbatim.
        sendMessage("{\"type\":\"ICE\",\"sdpMid\":\"${candidate.sdpMid}\",\"sdpMLineIndex\":${candidate.sdpMLineIndex},\"sdp\":\"${candidate.sdp}\"}")
    }

    companion object
}

package app.signaling

import android.util.Log
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.stop
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.SharedFlow
import org.webrtc.IceCandidate
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/**
 * The TV's WebSocket signaling server. One instance serves the TV: the receiver screen reaches it
 * as `ReceiverService.signalingServer`, starts it and reads its [frames]; ReceiverService advertises its port.
 */
class SignalingServer {
    private var engine: ApplicationEngine? = null
    private var activeSession: DefaultWebSocketSession? = null

    val port = MutableStateFlow(0)
    private val incomingFrames = MutableSharedFlow<String>()
    val frames: SharedFlow<String> = incomingFrames


    fun startServer(): Int {
        // Try to find an available port
        var actualPort = -1
        for (tryPort in PORT..PORT + 10) {
            try {
                java.net.ServerSocket(tryPort).use {
                    Log.d("SignalingServer", "Port $tryPort is available")

                }
                actualPort = tryPort
                break
            } catch (e: Exception) {
                Log.w("SignalingServer", "Port $tryPort unavailable: ${e.message}")
            }
        }

        if (actualPort == -1) {
            Log.e("SignalingServer", "No available ports in range $PORT - ${PORT + 10}")
            return -1
        }

        try {
            engine = embeddedServer(CIO, port = actualPort) {
                install(WebSockets)
                routing {
                    webSocket("/ws") {
                        activeSession = this
                        try {
                            for (frame in incoming) {
                                if (frame is Frame.Text) {
                                    incomingFrames.emit(frame.readText())
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("SignalingServer", "WebSocket error", e)
                        } finally {
                            activeSession = null
                        }
                    }
                }
            }.start(wait = false)
            port.value = actualPort
            Log.d("SignalingServer", "Server started on port $actualPort")
            return actualPort
        } catch (e: Exception) {
            Log.e("SignalingServer", "Failed to start server", e)
            return -1
        }
    }

    // Sends an SDP answer over the active session
    suspend fun sendAnswer(sdpMsg: String) {
        // Quotes and CRLF are escaped so the SDP fits in a JSON string. For
        // example, v=0 CRLF o=- becomes v=0\r\no=- with literal backslashes.
        val msg = "{\"type\":\"ANSWER\",\"sdp\":\"" +
            sdpMsg.replace("\"", "\\\"").replace("\r\n", "\\r\\n") + "\"}"
        // With no session the message is not sent.
        activeSession?.send(Frame.Text(msg))
    }

    // Sends an ICE candidate over the active session
    suspend fun sendIce(candidate: IceCandidate) {
        // sdpMLineIndex is written as a JSON number. sdpMid and sdp are written as strings.
        val msg = "{\"type\":\"ICE\",\"sdpMid\":\"${candidate.sdpMid}\",\"sdpMLineIndex\":${candidate.sdpMLineIndex},\"sdp\":\"${candidate.sdp}\"}"
        activeSession?.send(Frame.Text(msg))
    }

    /**
     * The engine already serves [port] once startServer returns; this only holds the caller's job
     * until it is cancelled.
     */
    suspend fun listen(port: Int) {
        Log.d("SignalingServer", "Listening on port $port")
        awaitCancellation()
    }

    fun stopServer() {
        engine?.stop(1000, 2000, TimeUnit.MILLISECONDS)
        port.value = 0
    }

    companion object {
        private const val PORT = 8080
    }
}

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
import kotlinx.coroutines.flow.SharedFlow
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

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

    fun stopServer() {
        engine?.stop(1000, 2000, TimeUnit.MILLISECONDS)
        port.value = 0
    }

    companion object {
        private const val PORT = 8080
    }
}

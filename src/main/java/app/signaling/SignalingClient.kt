package app.signaling

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.websocket.Frame
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

class SignalingClient {

    private val httpClient = HttpClient(CIO) {
        install(WebSockets)
    }
    var session: DefaultClientWebSocketSession? = null
    private val scope = n8.f0_2.c(
        n8.n0_2.d + n8.f0_2.e()
    )

    val connected = MutableStateFlow(false)
    private val incomingMessages = MutableSharedFlow<String>(extraBufferCapacity = 10)
    val messages: SharedFlow<String> = incomingMessages
    val errors = MutableSharedFlow<String>(extraBufferCapacity = 5)

    suspend fun sendMessage(msg: String) {
        try {
            session?.send(Frame.Text(msg))
        } catch (e: Exception) {
            Log.e("SignalingClient", "Send failed", e)
            errors.emit("Send failed: ${e.message}")
        }
    }

    companion object
}

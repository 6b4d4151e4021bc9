/*
 * Closes the client's WebSocket session with a normal close reason; SignalingClient.disconnect
 * launches this on the client's own scope.
 */
package app.signaling

import android.util.Log
import io.ktor.websocket.CloseReason
import io.ktor.websocket.close

class DisconnectTask(
    private val client: SignalingClient
) {
    suspend operator fun invoke() {
        try {
            client.session?.close(
                CloseReason(CloseReason.Codes.NORMAL, "User disconnect")
            )
        } catch (e: Exception) {
            // Errors are only logged here and are not emitted to the client's errors flow.
            Log.e("SignalingClient", "Disconnect error", e)
        }
    }
}

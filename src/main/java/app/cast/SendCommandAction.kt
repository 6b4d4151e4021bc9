package app.cast

/**
 * Handles sending SignalingClient commands and OFFER messages.
 */
internal class SendCommandAction(
    private val sender: app.signaling.SignalingClient,
    private val payload: String
) {
    /**
     * Sends the payload exactly as given, without adding an OFFER wrapper.
     */
    suspend fun sendPayload() {
        sender.sendMessage(payload)
    }

    suspend fun sendOffer() {
        // Each quote becomes \" and each CRLF pair becomes a literal \r\n, so the SDP sits inside
        // one JSON string. For example, a=x\r\n is sent as a=x\\r\\n.
        val offer = payload.replace("\"", "\\\"").replace("\r\n", "\\r\\n")
        sender.sendMessage("{\"type\":\"OFFER\",\"sdp\":\"$offer\"}")
    }
}

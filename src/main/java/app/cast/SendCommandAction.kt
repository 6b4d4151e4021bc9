package app.cast

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Handles sending SignalingClient commands and OFFER messages. Launched as a task, kind 0 sends
 * the payload as given and any other kind sends it as an OFFER.
 */
internal class SendCommandAction(
    private val sender: app.signaling.SignalingClient,
    private val payload: String,
    private val kind: Int = 0
) : suspend (CoroutineScope) -> Unit {
    constructor(kind: Int, payload: String, completion: Continuation<*>?, sender: app.signaling.SignalingClient) :
        this(sender, payload, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) sendPayload() else sendOffer()
    }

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

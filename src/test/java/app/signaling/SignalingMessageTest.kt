/*
 * Pins down the JSON form of the polymorphic SignalingMessage model. Each subtype encodes with a
 * "type" tag next to its own fields. An offer sent by SendCommandAction over a real loopback
 * socket decodes back to an equal OfferMessage. A CAST_MEDIA text that lacks its optional fields
 * decodes with defaults. Encoding goes through the sealed base's serializer so the tag is written,
 * and the result is parsed back into a JsonObject so fields are checked by name rather than by
 * their order in the text.
 */
package app.signaling

import app.cast.SendCommandAction
import com.example.mytvscreenshare.network.CastMediaMessage
import com.example.mytvscreenshare.network.CastMediaType
import com.example.mytvscreenshare.network.IceCandidateMessage
import com.example.mytvscreenshare.network.OfferMessage
import com.example.mytvscreenshare.network.SignalingMessage
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: the @Serializable message model speaks the same texts as the hand-built ones. */
@RunWith(RobolectricTestRunner::class)
class SignalingMessageTest {
    /**
     * The default Json configuration: decoding rejects unknown keys, and encoding leaves out
     * fields that equal their defaults.
     */
    private val json = Json

    private fun encode(msg: SignalingMessage) =
        json.parseToJsonElement(json.encodeToString(SignalingMessage.serializer(), msg)).jsonObject

    @Test
    fun messagesEncodeWithTypeTagAndFields() {
        // The CRLF is escaped in the JSON text; jsonPrimitive.content returns it unescaped, so the
        // check compares the raw SDP.
        val offer = encode(OfferMessage("v=0\r\n"))
        assertEquals("OFFER", offer["type"]!!.jsonPrimitive.content)
        assertEquals("v=0\r\n", offer["sdp"]!!.jsonPrimitive.content)

        val ice = encode(IceCandidateMessage("0", 1, "candidate:1 1 udp"))
        assertEquals("ICE", ice["type"]!!.jsonPrimitive.content)
        assertEquals("0", ice["sdpMid"]!!.jsonPrimitive.content)
        assertEquals(1, ice["sdpMLineIndex"]!!.jsonPrimitive.int)
        assertEquals("candidate:1 1 udp", ice["sdp"]!!.jsonPrimitive.content)

        // Position 2 and total 3 differ from the defaults, so both fields are written and can be
        // checked; the title is not checked.
        val cast = encode(CastMediaMessage(CastMediaType.IMAGE, "http://x/a.png", "A", 2, 3))
        assertEquals("CAST_MEDIA", cast["type"]!!.jsonPrimitive.content)
        assertEquals("IMAGE", cast["mediaType"]!!.jsonPrimitive.content)
        assertEquals("http://x/a.png", cast["content"]!!.jsonPrimitive.content)
        assertEquals(2, cast["position"]!!.jsonPrimitive.int)
        assertEquals(3, cast["totalItems"]!!.jsonPrimitive.int)
    }

    @Test
    fun offerTextSentBySendCommandActionDecodesToOfferMessage() = runBlocking {
        // CRLFs and a quoted attribute check that escaping survives the trip through the socket.
        val sdp = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\na=\"x\"\r\n"
        val server = SignalingServer()
        // startServer returns the port it bound, which the client then connects to over loopback.
        val port = server.startServer()
        val client = SignalingClient()
        try {
            // One 10 s timeout bounds the connect, the send and the receive together.
            val text = withTimeout(10_000) {
                // connect runs in the client's own scope; the next line waits for connectionState
                // to turn true before anything is sent.
                client.scope.launch { client.connect(port, "127.0.0.1") }
                client.connectionState.first { it }
                // UNDISPATCHED runs the coroutine at once up to its first suspension, so the
                // subscription to server.frames is in place before sendOffer runs.
                val frame = async(start = CoroutineStart.UNDISPATCHED) { server.frames.first() }
                SendCommandAction(client, sdp, 1).sendOffer()
                frame.await()
            }
            val decoded = json.decodeFromString(SignalingMessage.serializer(), text)
            assertEquals(OfferMessage(sdp), decoded)
        } finally {
            client.disconnect()
            server.stopServer()
        }
    }

    @Test
    fun castMediaMessageWithoutOptionalFieldsGetsDefaults() {
        val decoded = json.decodeFromString(
            SignalingMessage.serializer(),
            "{\"type\":\"CAST_MEDIA\",\"mediaType\":\"VIDEO_URL\",\"content\":\"http://x/v.mp4\"}"
        )
        // The missing title decodes as null, position as 0 and totalItems as 1.
        assertEquals(CastMediaMessage(CastMediaType.VIDEO_URL, "http://x/v.mp4", null, 0, 1), decoded)
    }
}

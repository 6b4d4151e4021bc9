package app.ui

import app.serialization.SealedSerializer
import app.serialization.enums.EnumSerializers

import app.signaling.CastMediaType
import app.signaling.MediaControlAction
import app.signaling.MediaPlaybackStatus
import app.signaling.SignalingMessageAnnotation

import com.example.mytvscreenshare.network.AnswerMessage
import com.example.mytvscreenshare.network.CastMediaMessage
import com.example.mytvscreenshare.network.ConnectionStateMessage
import com.example.mytvscreenshare.network.IceCandidateMessage
import com.example.mytvscreenshare.network.MediaControlMessage
import com.example.mytvscreenshare.network.MediaStatusMessage
import com.example.mytvscreenshare.network.OfferMessage
import com.example.mytvscreenshare.network.SignalingMessage

import app.util.ComposeFunction0

// Lazily created values, selected by kind
class SerializerProvider(val kind: Int) : ComposeFunction0 {
    /**
     * Kind 4 gives the sealed SignalingMessage serializer, and kinds 1 to 3 give enum serializers.
     * Any unknown kind yields 0f instead of throwing.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> org.webrtc.e_2.b()
            // Names and annotation slots pair with values() by position. Each array must match the
            // enum's constant count and order, which is four here.
            1 -> EnumSerializers.create("com.example.mytvscreenshare.network.CastMediaType", CastMediaType.values(), arrayOf("IMAGE", "VIDEO", "URL", "DOCUMENT"), arrayOf<Array<Annotation>?>(null, null, null, null))
            2 -> EnumSerializers.create("com.example.mytvscreenshare.network.MediaControlAction", MediaControlAction.values(), arrayOf("PLAY", "PAUSE", "NEXT", "PREVIOUS", "SEEK", "STOP"), arrayOf<Array<Annotation>?>(null, null, null, null, null, null))
            3 -> EnumSerializers.create("com.example.mytvscreenshare.network.MediaPlaybackStatus", MediaPlaybackStatus.values(), arrayOf("PLAYING", "PAUSED", "BUFFERING", "STOPPED", "ERROR"), arrayOf<Array<Annotation>?>(null, null, null, null, null))
            // The subclass and serializer arrays pair by index. A new message type needs an entry
            // in both, at the same position.
            4 -> SealedSerializer(
                SignalingMessage::class,
                arrayOf(
                    AnswerMessage::class, CastMediaMessage::class, ConnectionStateMessage::class, IceCandidateMessage::class,
                    MediaControlMessage::class, MediaStatusMessage::class, OfferMessage::class
                ),
                arrayOf(
                    AnswerMessage.serializer(), CastMediaMessage.serializer(), ConnectionStateMessage.serializer(),
                    IceCandidateMessage.serializer(), MediaControlMessage.serializer(), MediaStatusMessage.serializer(),
                    OfferMessage.serializer()
                ),
                arrayOf<Annotation>(SignalingMessageAnnotation())
            )
            else -> 0f
        }
}

package app.ui

import com.example.mytvscreenshare.network.CastMediaType
import com.example.mytvscreenshare.network.MediaControlAction
import com.example.mytvscreenshare.network.MediaPlaybackStatus
import com.example.mytvscreenshare.network.SignalingMessage

// Lazily created values, selected by kind
class SerializerProvider(val kind: Int) : () -> Any {
    /**
     * Kind 4 gives the sealed SignalingMessage serializer, and kinds 1 to 3 give enum serializers.
     * Any unknown kind yields 0f instead of throwing.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> org.webrtc.EglBase.create()
            // The kotlinx.serialization plugin generates these serializers from the @Serializable
            // classes of com.example.mytvscreenshare.network.
            1 -> CastMediaType.serializer()
            2 -> MediaControlAction.serializer()
            3 -> MediaPlaybackStatus.serializer()
            4 -> SignalingMessage.serializer()
            else -> 0f
        }
}

package app.webrtc

import android.content.Context
import android.content.Intent
import app.capture.SystemAudioTrackFactory
import app.cast.ProjectionStopCallback
import kotlinx.coroutines.DisposableHandle
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer

/**
 * The one WebRTC peer wrapper of both sides. The caller creates [peerConnection] from
 * [peerConnectionFactory] and [iceServers] with a [PeerConnectionObserver] of this session, which
 * hands [observer] every event and [onIceCandidate] every local candidate. The phone then adds its
 * screen with [startScreenCapture]. [disposer] releases what the session made; close
 * [peerConnection] first.
 */
class PeerSession(
    context: Context,
    val observer: PeerConnection.Observer,
    val eglContext: EglBase.Context,
    val onIceCandidate: (IceCandidate) -> Any?
) {
    private val appContext: Context = context.applicationContext

    @JvmField
    var peerConnection: PeerConnection? = null

    // Both devices are on the same LAN, so host candidates suffice and no STUN server is asked.
    val iceServers: List<PeerConnection.IceServer> = emptyList()

    private var factory: PeerConnectionFactory? = null
    private var capturer: VideoCapturer? = null
    private var captureThread: SurfaceTextureHelper? = null
    private var audioTrackFactory: SystemAudioTrackFactory? = null

    fun peerConnectionFactory(): PeerConnectionFactory {
        factory?.let { return it }
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions()
        )
        return PeerConnectionFactory.builder().createPeerConnectionFactory().also { factory = it }
    }

    /** Caps every sending encoding at [bitsPerSecond]; a peer that only receives has none. */
    fun setMaxBitrate(bitsPerSecond: Int) {
        peerConnection?.senders?.forEach { sender ->
            val parameters = sender.parameters
            parameters.encodings.forEach { it.maxBitrateBps = bitsPerSecond }
            sender.setParameters(parameters)
        }
    }

    /**
     * Phone: captures the screen from the consent result [data] into a video track, and system
     * audio (or the microphone) into an audio track, and adds both to [peerConnection] in one
     * stream, so the offer made next describes them.
     */
    fun startScreenCapture(data: Intent, width: Int, height: Int) {
        val connection = peerConnection ?: return
        val factory = peerConnectionFactory()
        val screenCapturer = ScreenCapturerAndroid(data, ProjectionStopCallback())
        val thread = SurfaceTextureHelper.create("CaptureThread", eglContext)
        val videoSource = factory.createVideoSource(screenCapturer.isScreencast)
        screenCapturer.initialize(thread, appContext, videoSource.capturerObserver)
        screenCapturer.startCapture(width, height, 30)
        capturer = screenCapturer
        captureThread = thread
        connection.addTrack(factory.createVideoTrack("ARDAMSv0", videoSource), listOf("ARDAMS"))
        val audio = SystemAudioTrackFactory(factory).also { audioTrackFactory = it }
            .createSystemAudioTrack(screenCapturer.mediaProjection)
        if (audio != null) connection.addTrack(audio, listOf("ARDAMS"))
    }

    val disposer = DisposableHandle {
        audioTrackFactory?.systemAudioCapturer?.stop()
        capturer?.dispose()
        captureThread?.dispose()
        factory?.dispose()
        capturer = null
        captureThread = null
        factory = null
    }
}

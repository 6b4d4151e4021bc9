/*
 * Passes every native connection event on to the session unchanged. The target observer is looked
 * up from the session on each call. Local candidates go first to that observer, then to the
 * session's handler.
 */
package app.webrtc

import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.IceCandidateErrorEvent
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver

/**
 * The observer a [PeerSession]'s connection is created with: every event goes on to the
 * session's observer, and each local candidate also to the session's candidate handler.
 */
class PeerConnectionObserver(private val session: PeerSession) : PeerConnection.Observer {
    /**
     * A getter rather than a stored copy, so every event reads session.observer at call time. It
     * is a val in PeerSession, so it is the same object each time.
     */
    private val target get() = session.observer

    /**
     * The observer runs before the session's handler. An exception thrown by the observer
     * therefore keeps the handler from seeing that candidate.
     */
    override fun onIceCandidate(candidate: IceCandidate) {
        target.onIceCandidate(candidate)
        // The handler's return value is discarded.
        session.onIceCandidate(candidate)
    }

    override fun onSignalingChange(newState: PeerConnection.SignalingState) = target.onSignalingChange(newState)

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) = target.onIceConnectionChange(newState)

    /**
     * Each expression body simply returns the target's result for the same event, with the same
     * arguments.
     */
    override fun onStandardizedIceConnectionChange(newState: PeerConnection.IceConnectionState) =
        target.onStandardizedIceConnectionChange(newState)

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) = target.onConnectionChange(newState)

    override fun onIceConnectionReceivingChange(receiving: Boolean) = target.onIceConnectionReceivingChange(receiving)

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) = target.onIceGatheringChange(newState)

    override fun onIceCandidateError(event: IceCandidateErrorEvent) = target.onIceCandidateError(event)

    /**
     * The same array instance is handed on, not a copy.
     */
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) = target.onIceCandidatesRemoved(candidates)

    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent) = target.onSelectedCandidatePairChanged(event)

    override fun onAddStream(stream: MediaStream) = target.onAddStream(stream)

    override fun onRemoveStream(stream: MediaStream) = target.onRemoveStream(stream)

    override fun onDataChannel(dataChannel: DataChannel) = target.onDataChannel(dataChannel)

    /**
     * Only forwarded; this class makes no offer of its own.
     */
    override fun onRenegotiationNeeded() = target.onRenegotiationNeeded()

    override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<out MediaStream>) = target.onAddTrack(receiver, mediaStreams)

    override fun onRemoveTrack(receiver: RtpReceiver) = target.onRemoveTrack(receiver)

    override fun onTrack(transceiver: RtpTransceiver) = target.onTrack(transceiver)
}

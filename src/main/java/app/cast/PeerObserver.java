/*
 * Turns peer connection events into Compose state for the view that shows the remote video. ICE
 * connection changes and added or removed streams switch remoteStreamState between ConnectedState
 * and DisconnectedState, and a disconnect also sets the "Disconnected" status and resets zoom and
 * pan. A video track from onAddStream or onAddTrack is stored in remoteTrackState. The remaining
 * callbacks are empty, and videoViewState is stored but not read in this class.
 */
package app.cast;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoTrack;

import kotlin.collections.CollectionsKt;

public final class PeerObserver implements PeerConnection.Observer {
    public final MutableState remoteStreamState;
    public final MutableState statusText;
    public final MutableFloatState zoomScale;
    public final MutableFloatState panX;
    public final MutableFloatState panY;
    public final MutableState videoViewState;
    public final MutableState remoteTrackState;

    public PeerObserver(MutableState remoteStreamState, MutableState statusText, MutableFloatState zoomScale, MutableFloatState panX, MutableFloatState panY, MutableState videoViewState, MutableState remoteTrackState) {
        this.remoteStreamState = remoteStreamState;
        this.statusText = statusText;
        this.zoomScale = zoomScale;
        this.panX = panX;
        this.panY = panY;
        this.videoViewState = videoViewState;
        this.remoteTrackState = remoteTrackState;
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        // On DISCONNECTED or CLOSED the view goes back to its idle look: zoom 1 and no pan.
        if (state == PeerConnection.IceConnectionState.DISCONNECTED || state == PeerConnection.IceConnectionState.CLOSED) {
            this.remoteStreamState.setValue(DisconnectedState.INSTANCE);
            this.statusText.setValue("Disconnected");
            this.zoomScale.setFloatValue(1.0f);
            this.panX.setFloatValue(0.0f);
            this.panY.setFloatValue(0.0f);
        } else if (state == PeerConnection.IceConnectionState.CONNECTED) {
            this.remoteStreamState.setValue(ConnectedState.INSTANCE);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
    }

    /**
     * Local candidates are not forwarded from this observer.
     */
    @Override
    public void onIceCandidate(IceCandidate candidate) {
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState state) {
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        VideoTrack firstOrNull;
        // Only the first video track is kept for the renderer (the receiver screen adds it as sink
        // once videoViewState holds one); a stream without video tracks leaves the state unchanged.
        if (mediaStream != null && mediaStream.videoTracks != null && (firstOrNull = (VideoTrack) CollectionsKt.firstOrNull(mediaStream.videoTracks)) != null) {
            this.remoteTrackState.setValue(firstOrNull);
            this.remoteStreamState.setValue(ConnectedState.INSTANCE);
        }
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        // Any removed stream, null included, marks the view disconnected; remoteTrackState keeps
        // its last track.
        this.remoteStreamState.setValue(DisconnectedState.INSTANCE);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
        MediaStreamTrack track;
        // Only video tracks are kept for the renderer; audio or null tracks are ignored.
        if (receiver != null && (track = receiver.track()) != null && (track instanceof VideoTrack)) {
            this.remoteTrackState.setValue(track);
            this.remoteStreamState.setValue(ConnectedState.INSTANCE);
        }
    }
}

/*
 * Reacts to WebRTC peer connection events by writing Compose state. Only onIceConnectionChange
 * does any work. It picks a case from IceStateSwitchMap, so any state outside the four mapped ones
 * leaves all states untouched. When a connection succeeds and a remote address is known, that
 * address is also saved to SharedPreferences.
 */
package app.cast;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.IceCandidateErrorEvent;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;

import app.model.ConnectionState;

/**
 * Turns ICE connection changes into status and message state. The other callbacks either do
 * nothing or pass through to the Observer's defaults.
 */
public final class PeerConnectionObserver implements PeerConnection.Observer {
    public final SharedPreferences preferences;

    public final MutableState statusState;

    public final MutableState messageState;

    /**
     * Read when the connection succeeds. An empty string means nothing is saved and the name
     * states are left alone.
     */
    public final MutableState remoteIpState;

    /**
     * Set to the remote IP value when the connection succeeds.
     */
    public final MutableState remoteNameState;

    /**
     * Set to a fixed display label when the connection succeeds.
     */
    public final MutableState connectedNameState;

    public PeerConnectionObserver(SharedPreferences preferences, MutableState statusState, MutableState messageState, MutableState remoteIpState, MutableState remoteNameState, MutableState connectedNameState) {
        this.preferences = preferences;
        this.statusState = statusState;
        this.messageState = messageState;
        this.remoteIpState = remoteIpState;
        this.remoteNameState = remoteNameState;
        this.connectedNameState = connectedNameState;
    }

    @Override
    public final void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
    }

    @Override
    public final void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
        PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
    }

    @Override
    public final void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }

    @Override
    public final void onIceConnectionReceivingChange(boolean receiving) {

    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState it) {
        // A null state is ignored, because the lookup below needs its ordinal.
        if (it == null) return;
        // Example: FAILED maps to 4, so status becomes ERROR. NEW or COMPLETED map to 0 and match
        // no case.
        switch (IceStateSwitchMap.$SwitchMap$org$webrtc$PeerConnection$IceConnectionState[it.ordinal()]) {
            case 1:
                this.statusState.setValue(ConnectionState.STREAMING);
                this.messageState.setValue("Connected");
                // Status and message are always set in this case. Preferences and the two name
                // states are written only when a remote address is present.
                if (((String) this.remoteIpState.getValue()).length() > 0) {
                    // apply writes asynchronously. It stores the remote IP under last_connected_ip
                    // and a fixed label under last_connected_name.
                    this.preferences.edit().putString("last_connected_ip", (String) this.remoteIpState.getValue()).putString("last_connected_name", "PellaVia TV").apply();
                    this.remoteNameState.setValue(this.remoteIpState.getValue());
                    this.connectedNameState.setValue("PellaVia TV");
                }
                break;
            case 2:
                this.statusState.setValue(ConnectionState.CONNECTING);
                this.messageState.setValue("Establishing connection...");
                break;
            case 3:
                this.statusState.setValue(ConnectionState.DISCONNECTED);
                this.messageState.setValue("Disconnected");
                break;
            case 4:
                this.statusState.setValue(ConnectionState.ERROR);
                this.messageState.setValue("Connection failed - check network");
                break;
        }
    }

    @Override
    public final void onIceGatheringChange(PeerConnection.IceGatheringState newState) {

    }

    /**
     * Locally gathered candidates are not passed on from this observer.
     */
    @Override
    public final void onIceCandidate(IceCandidate candidate) {

    }

    @Override
    public final void onIceCandidateError(IceCandidateErrorEvent event) {
        PeerConnection.Observer.super.onIceCandidateError(event);
    }

    @Override
    public final void onIceCandidatesRemoved(IceCandidate[] candidates) {

    }

    @Override
    public final void onAddStream(MediaStream stream) {

    }

    @Override
    public final void onRemoveStream(MediaStream stream) {

    }

    @Override
    public final void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public final void onRenegotiationNeeded() {

    }

    @Override
    public final void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

    }

    @Override
    public final void onRemoveTrack(RtpReceiver receiver) {
        PeerConnection.Observer.super.onRemoveTrack(receiver);
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState newState) {

    }

    @Override
    public final void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }
}

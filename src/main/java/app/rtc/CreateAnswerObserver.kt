package app.rtc

import android.util.Log
import app.webrtc.PeerSession
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * Observer of a created description (the TV's answer, the phone's offer): sets it as the local
 * description of [session]'s connection and hands its SDP text to [handler], which sends it.
 * [kind] is the number the callers pass; it selects nothing.
 */
class CreateAnswerObserver(
    val kind: Int,
    private val session: PeerSession,
    private val handler: (String) -> Any?
) : SdpObserver {
    override fun onCreateSuccess(description: SessionDescription) {
        session.peerConnection?.setLocalDescription(this, description)
        handler(description.description)
    }

    override fun onSetSuccess() {}

    override fun onCreateFailure(error: String?) {
        Log.e("WebRtcClient", "create description failed: $error")
    }

    override fun onSetFailure(error: String?) {
        Log.e("WebRtcClient", "setLocalDesc failed: $error")
    }
}

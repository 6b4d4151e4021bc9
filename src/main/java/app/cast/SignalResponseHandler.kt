/*
 * Forwards a WebRTC result to the signaling server as a callback, choosing between ICE and answer
 * sending by the kind fixed at construction.
 */
package app.cast

import app.signaling.SignalingServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate

class SignalResponseHandler(
    val scope: CoroutineScope,
    val session: SignalingServer,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // kind == 0 -> ice candidate, kind != 0 -> answer/sdp
        if (kind == 0) {
            val ice = o as IceCandidate
            // invoke cannot suspend, so each send is launched in scope.
            scope.launch { session.sendIce(ice) }
        } else {
            val answerSdp = o as String
            scope.launch { session.sendAnswer(answerSdp) }
        }
    }
}

/*
 * Adapts two-argument callbacks by kind. Kind 0 writes a playback index and playing flag into the
 * activity's session state, and any other kind turns an address and port into a link.
 */
package app.ui

import com.example.mytvscreenshare.MainActivity

class CastCallbackAdapter(val target: Any, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        if (this.kind == 0) {
            val activity = target as MainActivity
            val index = p1 as Int
            val playing = p2 as Boolean
            val b0 = activity.sessionState
            val value0 = b0.value
            // A null session state stays null, so updates that arrive before casting starts are
            // dropped.
            b0.value = value0?.copy(currentIndex = index, isPlaying = playing)
        } else {
            // Builds a connection link from the receiver's address and port
            val onLink = target as (String) -> Unit
            val ip = p1 as String
            val port = p2 as Int
            onLink.invoke("universalcast://$ip:$port")
        }
    }
}

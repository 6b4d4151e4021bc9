/*
 * Connects the activity to MediaCastService. On connection it stores the service, installs two
 * callbacks and copies in a pending session that was started before the bind finished. On
 * disconnection it clears the service, the bound flag and the session.
 */
package app.ui

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.MediaCastService

class MediaCastConnection(private val activity: MainActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val svc = (binder as MediaCastService.MediaCastBinder).service
        activity.mediaCastService = svc
        activity.isBound = true
        svc.onPlaybackChanged = CastCallbackAdapter(activity, 0)
        svc.onItemChanged = CastStartHandler(activity, 1)
        // On the first cast the items were set before the bind completed: hand them on now.
        val state = activity.sessionState.value
        // Copies the session only when the service has no items and the session does, so an
        // existing service queue is never overwritten.
        if (state != null && svc.mediaItems.isEmpty() && state.items.isNotEmpty()) {
            svc.mediaItems = state.items
            // Keeps the index in range; for example, index 5 with three items becomes 2. Items are
            // known to be non-empty here, so the range is valid.
            svc.currentIndex = state.currentIndex.coerceIn(0, state.items.size - 1)
            svc.isPlaying = state.isPlaying
            // Runs after all fields are set, so metadata, playback state, notification and artwork
            // all reflect the copied session.
            svc.updateMetadata()
            svc.updatePlaybackState()
            svc.refreshNotification()
            svc.loadArtwork()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.mediaCastService = null
        activity.isBound = false
        // Clearing the session means the next cast starts fresh instead of reusing stale items.
        activity.sessionState.value = null
    }
}

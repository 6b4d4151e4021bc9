/*
 * Handles the start of a cast and item changes, chosen by kind. Kind 0 starts and binds the media
 * cast service and resets the session state to the new list from index 0. If a service instance is
 * already held, it also pushes the list into that service and fires its playback and item
 * callbacks. Any other kind only swaps the current item in the session state.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import app.model.CastItem

import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.MediaCastService

@Suppress("UNCHECKED_CAST")
class CastStartHandler(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val items = value as List<CastItem>
                val intent = Intent(activity, MediaCastService::class.java)
                // From Android O, startForegroundService is used to start the service. Older
                // versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(activity, intent)
                } else {
                    activity.startService(intent)
                }
                activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE)
                activity.sessionState.value = CastingState(items, 0, items.firstOrNull(), true)
                val service = activity.mediaCastService
                if (service != null) {
                    // The empty check must come first, because with no items coerceIn(0, -1) would
                    // throw on the empty range.
                    if (items.isEmpty()) {
                        Log.w("MediaCastService", "No items to cast")
                    } else {
                        service.mediaItems = items
                        // For three items this is 0.coerceIn(0, 2), which gives 0.
                        service.currentIndex = 0.coerceIn(0, items.size - 1)
                        service.isPlaying = true
                        service.refreshNotification()
                        service.loadArtwork()
                        val callback0 = service.onPlaybackChanged
                        if (callback0 != null) {
                            callback0.invoke(service.currentIndex, service.isPlaying)
                        }
                        val callback1 = service.onItemChanged
                        if (callback1 != null) {
                            callback1.invoke(service.mediaItems[service.currentIndex])
                        }
                        Log.i("MediaCastService", "Started casting ${items.size} items from index 0")
                    }
                }
            }
            else -> {
                val item = value as CastItem
                val b0 = activity.sessionState
                val value0 = b0.value
                // If no session state exists yet, it stays null.
                b0.value = value0?.copy(currentItem = item)
            }
        }
    }
}

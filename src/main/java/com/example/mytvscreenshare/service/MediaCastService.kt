/*
 * Runs a slideshow-style cast of a list of CastItem entries and mirrors its state into a
 * MediaSessionCompat and an ongoing transport notification. A bound client gets the service
 * through MediaCastBinder, fills mediaItems, calls the playback methods directly and listens
 * through the two callbacks; the notification buttons instead send intent actions back into
 * onStartCommand. Each play, pause or skip changes isPlaying or currentIndex, rebuilds the
 * notification and updates the session's state or metadata. While playing, an image item starts a
 * coroutine that advances every updateIntervalMs, and stopCasting clears the list and ends the
 * service.
 */
package com.example.mytvscreenshare.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import app.model.CastItem

class MediaCastService : Service() {

    /**
     * Assigned at the end of onCreate; until then refreshNotification silently does nothing
     * because of the null-safe call.
     */
    var notificationManager: NotificationManager? = null

    var mediaSessionHolder: MediaSessionCompat? = null
    var mediaItems: List<CastItem> = emptyList()
    /**
     * The skip methods keep this within 0 until mediaItems.size, and readers here use getOrNull,
     * so an index past a newly assigned list gives no item rather than an exception.
     */
    var currentIndex = 0
    @JvmField var isPlaying = false

    // Callbacks for playback and item changes
    var onPlaybackChanged: ((index: Int, isPlaying: Boolean) -> Unit)? = null
    /**
     * Fired only by the skip methods, never by play or pause.
     */
    var onItemChanged: ((item: CastItem) -> Unit)? = null

    /**
     * The same binder is returned for every bind, and it holds this service, so the client calls
     * its methods directly.
     */
    val binder = MediaCastBinder(this)

    /** What MainActivity's MediaCastConnection receives on bind. */
    class MediaCastBinder(val service: MediaCastService) : Binder()

    /**
     * At most one slideshow loop is tracked; every path that starts one or pauses or stops cancels
     * this first.
     */
    var artworkJob: Job? = null
    /**
     * With 5000 ms, a playing image slideshow moves to the next image every 5 s.
     */
    val updateIntervalMs = 5000L

    // --- SERVICE LIFECYCLE ---

    override fun onCreate() {
        super.onCreate()
        val channelId = "media_cast_channel"
        // On API 26 and above the channel must exist before startForeground posts a notification;
        // its id must match the one used in buildNotification.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "Media Cast", NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }
        val sessionHolder = MediaSessionCompat(this, TAG)

        // 1. Create the callback implementation
        val sessionCallback = MediaCastSessionCallback(this)

        // 2. Set the callback
        sessionHolder.setCallback(sessionCallback, Handler())

        // 3. Activate the session
        sessionHolder.isActive = true

        this.mediaSessionHolder = sessionHolder

        // Publishes a paused state right away so controllers see a valid state before any playback
        // starts.
        updatePlaybackState()
        notificationManager = getSystemService(NotificationManager::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop artwork loading if in progress
        artworkJob?.cancel()
        artworkJob = null

        mediaSessionHolder?.let { holder ->
            holder.release()
        }
        mediaSessionHolder = null

        Log.i(TAG, "Service destroyed")
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    // --- COMMANDS ---

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null or unknown action, such as a plain start, promotes the service to the foreground
        // with the current notification; the known actions come from the notification buttons.
        when (intent?.action) {
            ACTION_PLAY -> startPlayback()
            ACTION_PAUSE -> pausePlayback()
            ACTION_NEXT -> skipToNext()
            ACTION_PREVIOUS -> skipToPrevious()
            ACTION_STOP -> stopCasting()
            else -> startForeground(NOTIFICATION_ID, buildNotification())
        }
        // The system does not recreate the service after it is killed, so the list and index are
        // not restored.
        return START_NOT_STICKY
    }

    fun startPlayback() {
        isPlaying = true
        loadArtwork()
        refreshNotification()
        updatePlaybackState()
        onPlaybackChanged?.invoke(currentIndex, isPlaying)
    }

    fun pausePlayback() {
        isPlaying = false
        artworkJob?.cancel()
        artworkJob = null
        refreshNotification()
        updatePlaybackState()
        onPlaybackChanged?.invoke(currentIndex, isPlaying)
    }

    fun skipToNext() {
        // For three items the valid indices are 0 to 2; at index 2 this does nothing and fires no
        // callbacks. An empty list gives 0 < -1, which is also a no-op.
        if (currentIndex < mediaItems.size - 1) {
            currentIndex++
            refreshNotification()
            updateMetadata()
            onPlaybackChanged?.invoke(currentIndex, isPlaying)
            onItemChanged?.invoke(mediaItems[currentIndex])
            // Only while playing is the loop restarted for the new item; for a non-image item
            // loadArtwork just cancels the old loop, so the slideshow stops there.
            if (isPlaying) {
                loadArtwork()
            }
        }
    }

    fun skipToPrevious() {
        if (currentIndex > 0) {
            currentIndex--
            refreshNotification()
            updateMetadata()
            onPlaybackChanged?.invoke(currentIndex, isPlaying)
            onItemChanged?.invoke(mediaItems[currentIndex])
            if (isPlaying) {
                loadArtwork()
            }
        }
    }

    /**
     * Loads no image. For an image item it starts the slideshow, which moves to the next item every
     * updateIntervalMs while playing. For any other type it only cancels the previous loop.
     */
    fun loadArtwork() {
        // Cancel existing artwork job
        artworkJob?.cancel()
        artworkJob = null

        val itemIndex = currentIndex
        mediaItems.getOrNull(itemIndex) ?: return

        if (mediaItems.getOrNull(itemIndex)?.mimeType?.startsWith("image/") == true) {
            artworkJob =
                CoroutineScope(Dispatchers.Main).launch {
                    // Steps through the media list at the configured interval and stops at the
                    // last item. skipToNext restarts this job for the next item.
                    while (isActive && isPlaying) {
                        // At the last item the loop ends without waiting, e.g. with four items it
                        // exits at index 3.
                        if (currentIndex >= mediaItems.size - 1) break
                        delay(updateIntervalMs)
                        // isPlaying is checked again because a pause can arrive during the delay.
                        // skipToNext calls loadArtwork, which cancels this job from inside, so
                        // isActive ends this loop and the new job takes over.
                        if (isPlaying) skipToNext()
                    }
                }
        }
    }

    fun stopCasting() {
        isPlaying = false
        // Stop artwork loading
        artworkJob?.cancel()
        artworkJob = null

        // 1. Clear data references
        mediaItems = emptyList()
        currentIndex = 0
        // Removes the foreground notification along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        Log.i(TAG, "Stopped casting")
    }

    // --- HELPERS ---

    fun buildNotification(): Notification {
        val item = mediaItems.getOrNull(currentIndex)
        // With no item at currentIndex, such as after stopCasting, the fixed fallback title is
        // shown.
        val title = item?.title ?: "PellaVia"
        // For index 1 in a list of three this reads "2 of 3 • Casting to TV".
        val artist =
            if (mediaItems.size > 1) {
                "${currentIndex + 1} of ${mediaItems.size} • Casting to TV"
            } else {
                "Casting to TV"
            }

        val openIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val contentPendingIntent =
            PendingIntent.getActivity(this, 0, openIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // The centre button sends the opposite of the current state, so it must be rebuilt after
        // every play or pause.
        val playPauseIntent = createActionIntent(
            if (isPlaying) ACTION_PAUSE
            else ACTION_PLAY)
        val previousIntent = createActionIntent(ACTION_PREVIOUS)
        val nextIntent = createActionIntent(ACTION_NEXT)
        val stopIntent = createActionIntent(ACTION_STOP)

        val builder = NotificationCompat.Builder(this, "media_cast_channel")
            .setContentTitle(title)
            .setContentText(artist)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(contentPendingIntent)
            .setVisibility(android.app.Notification.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .addAction(R.drawable.ic_launcher_foreground, "Previous", previousIntent)
            .addAction(
                if (isPlaying) R.drawable.ic_launcher_foreground
                else R.drawable.ic_launcher_foreground,
                if (isPlaying) "Pause" else "Play",
                playPauseIntent,
            )
            .addAction(R.drawable.ic_launcher_foreground, "Next", nextIntent)
            .apply {
                mediaSessionHolder?.sessionToken?.let { token ->
                    val style = MediaStyle().also {
                        it.setMediaSession(token)
                        // Indices follow addAction order: previous, play/pause, next.
                        it.setShowActionsInCompactView(0, 1, 2)
                    }
                    setStyle(style)
                }
                // Dismissing the notification sends ACTION_STOP, which ends the cast.
                setDeleteIntent(stopIntent)
            }

        return builder.build()
    }

    fun refreshNotification() {
        notificationManager?.notify(NOTIFICATION_ID, buildNotification())
    }

    fun createActionIntent(action: String): PendingIntent {
        // 1. Create an Intent for this service
        val intent = Intent(this, MediaCastService::class.java)
        intent.action = action

        // A different request code per action keeps each button's PendingIntent distinct, and
        // FLAG_UPDATE_CURRENT refreshes an existing one in place.
        val pendingIntent = PendingIntent.getService(
            this,
            action.hashCode(), // Request Code (Unique per action type)
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        return pendingIntent
    }

    fun updatePlaybackState() {
        val state = if (isPlaying) PlaybackStateCompat.STATE_PLAYING
        else PlaybackStateCompat.STATE_PAUSED

        val pbActions =
            PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_STOP

        // Position is always 0 at speed 1.0, and -1 marks no active queue item.
        val playbackState = PlaybackStateCompat.Builder()
            .setState(state, 0L, 1.0f)
            .setActions(pbActions)
            .setActiveQueueItemId(-1L)
            .build()

        mediaSessionHolder?.setPlaybackState(playbackState)
    }

    fun updateMetadata() {
        // Out-of-range indices leave the previous metadata in place.
        val item = mediaItems.getOrNull(currentIndex) ?: return

        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Casting to TV")
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration ?: 0L)
            .build()

        mediaSessionHolder?.setMetadata(metadata)
    }

    companion object {
        /**
         * Both startForeground and notify use this id, so each refresh replaces the foreground
         * notification instead of adding another.
         */
        const val NOTIFICATION_ID = 201
        const val TAG = "MediaCastService"

        /**
         * These strings are matched in onStartCommand and carried by the notification button
         * intents.
         */
        const val ACTION_PLAY = "com.pellavia.action.PLAY"
        const val ACTION_PAUSE = "com.pellavia.action.PAUSE"
        const val ACTION_NEXT = "com.pellavia.action.NEXT"
        const val ACTION_PREVIOUS = "com.pellavia.action.PREVIOUS"
        const val ACTION_STOP = "com.pellavia.action.STOP"
    }
}

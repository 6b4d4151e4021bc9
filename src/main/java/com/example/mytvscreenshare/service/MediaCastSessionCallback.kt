package com.example.mytvscreenshare.service

import android.support.v4.media.session.MediaSessionCompat

/** Media-session transport controls (headset, lock screen, notification) forwarded to the service. */
class MediaCastSessionCallback(private val service: MediaCastService) : MediaSessionCompat.Callback() {
    override fun onPlay() = service.startPlayback()

    override fun onPause() = service.pausePlayback()

    override fun onSkipToNext() = service.skipToNext()

    override fun onSkipToPrevious() = service.skipToPrevious()

    override fun onStop() = service.stopCasting()
}

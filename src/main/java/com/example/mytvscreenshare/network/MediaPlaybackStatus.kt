/*
 * Playback states, serialized by kotlinx.serialization under their constant names.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.Serializable

@Serializable
enum class MediaPlaybackStatus {
    PLAYING,
    PAUSED,
    BUFFERING,
    STOPPED,
    ERROR
}

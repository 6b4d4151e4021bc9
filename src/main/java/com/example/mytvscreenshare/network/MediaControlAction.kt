/*
 * Playback commands, serialized by constant name. No constant carries a seek position or speed
 * value.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.Serializable

@Serializable
enum class MediaControlAction {

    PLAY,

    PAUSE,

    NEXT,

    PREVIOUS,

    SEEK,

    SET_SPEED,

    STOP
}

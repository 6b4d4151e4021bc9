/*
 * Reports a playback status as a signaling message tagged "MEDIA_STATUS"; position and duration
 * default to 0 when not supplied.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MEDIA_STATUS")
data class MediaStatusMessage(val status: MediaPlaybackStatus, val position: Long = 0L, val duration: Long = 0L) : SignalingMessage()

/*
 * Wraps a MediaControlAction as a signaling message tagged "MEDIA_CONTROL"; value is an optional
 * Long that is null when not supplied.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MEDIA_CONTROL")
data class MediaControlMessage(val action: MediaControlAction, val value: Long? = null) : SignalingMessage()

/*
 * Signaling message tagged CAST_MEDIA that describes one item to cast, defaulting to position 0 of
 * 1 item.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CAST_MEDIA")
data class CastMediaMessage(
    val mediaType: CastMediaType,
    val content: String,
    val title: String? = null,
    val position: Int = 0,
    val totalItems: Int = 1
) : SignalingMessage()

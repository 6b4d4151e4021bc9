/*
 * Kinds of media a CAST_MEDIA message can carry, serialized by constant name.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.Serializable

@Serializable
enum class CastMediaType {

    IMAGE,

    IMAGE_SLIDESHOW,

    VIDEO_URL,

    VIDEO_YOUTUBE,

    VIDEO_STREAM
}

package com.example.mytvscreenshare.network

import kotlinx.serialization.Serializable

/**
 * Base of the signaling messages. Json writes the subtype's @SerialName under the default class
 * discriminator "type", the key the hand-built texts use.
 */
@Serializable
sealed class SignalingMessage

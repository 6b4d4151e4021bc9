/*
 * Message tagged CONNECTION_STATE giving whether a peer is connected. A missing deviceName decodes
 * as null.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CONNECTION_STATE")
data class ConnectionStateMessage(
    val connected: Boolean,
    val deviceName: String? = null
) : SignalingMessage()

/*
 * One ICE candidate under the tag ICE, with the mid and m-line index that place it.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ICE")
data class IceCandidateMessage(val sdpMid: String, val sdpMLineIndex: Int, val sdp: String) : SignalingMessage()

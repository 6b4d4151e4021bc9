/*
 * Carries an SDP answer under the polymorphic type tag ANSWER.
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ANSWER")
data class AnswerMessage(val sdp: String) : SignalingMessage()

/*
 * Carries an SDP string as a signaling message tagged "OFFER".
 */
package com.example.mytvscreenshare.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("OFFER")
data class OfferMessage(val sdp: String) : SignalingMessage()

/*
 * Carries one message from a sender peer to a receiver peer as JSON, identified by its message
 * uuid.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin, sender name and created-at default to empty text and timestamp to current
 * epoch milliseconds.
 */
data class RemoteMessageDto(
    @SerializedName("message_uuid") val messageUuid: String,
    @SerializedName("sender_peer_id") val senderPeerId: String,
    @SerializedName("sender_name") val senderName: String = "",
    @SerializedName("receiver_peer_id") val receiverPeerId: String,
    @SerializedName("content") val content: String,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis()
)

/*
 * Carries a chat message with its own UUID and a creation time, using the same action value as
 * SendChatMessageRequest.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * The default timestamp is taken in epoch milliseconds when the object is constructed.
 */
data class SendMessageRequest(
    @SerializedName("action") val action: String = "send_chat_message",
    @SerializedName("target_peer_id") val targetPeerId: String,
    @SerializedName("message_text") val messageText: String,
    @SerializedName("message_uuid") val messageUuid: String,
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis()
)

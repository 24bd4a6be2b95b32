/*
 * Guest message body; callers supply both peer ids and content, while action and message_type
 * default to send_guest_message and text.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class MessageRequest(
    @SerializedName("action") val action: String = "send_guest_message",
    @SerializedName("sender_peer_id") val senderPeerId: String,
    @SerializedName("receiver_peer_id") val receiverPeerId: String,
    @SerializedName("content") val content: String,
    @SerializedName("message_type") val messageType: String = "text"
)

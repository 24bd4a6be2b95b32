/*
 * Describes a chat message to one peer in a given room, which Gson serializes under the snake_case
 * keys shown.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * When callers omit the sender name and sender peer id, both are sent as empty strings.
 */
data class SendChatMessageRequest(
    @SerializedName("action") val action: String = "send_chat_message",
    @SerializedName("target_peer_id") val targetPeerId: String,
    @SerializedName("message_text") val messageText: String,
    @SerializedName("chat_room_id") val chatRoomId: String,
    @SerializedName("sender_name") val senderName: String = "",
    @SerializedName("sender_peer_id") val senderPeerId: String = ""
)

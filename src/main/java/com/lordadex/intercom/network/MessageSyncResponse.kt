package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Reply to sync_missed_messages: the messages for this peer received after the given timestamp.
 */
data class MessageSyncResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("messages") val messages: List<RemoteMessageDto>? = null
)

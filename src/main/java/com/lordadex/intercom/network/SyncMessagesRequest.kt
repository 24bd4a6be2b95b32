package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Request body for message sync
 */
data class SyncMessagesRequest(
    @SerializedName("action")
    val action: String = "sync_missed_messages",
    @SerializedName("last_sync_timestamp")
    val lastSyncTimestamp: Long
)

package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Request body for sync_call_log API
 */
data class SyncCallLogRequest(
    @SerializedName("action")
    val action: String = "sync_call_log",
    @SerializedName("call_uuid")
    val callUuid: String,
    @SerializedName("remote_peer_id")
    val remotePeerId: String,
    @SerializedName("remote_name")
    val remoteName: String,
    @SerializedName("remote_phone")
    val remotePhone: String,
    @SerializedName("remote_purpose")
    val remotePurpose: String,
    @SerializedName("call_type")
    val callType: String,
    @SerializedName("direction")
    val direction: String,
    @SerializedName("duration_seconds")
    val durationSeconds: Int,
    @SerializedName("timestamp")
    val timestamp: Long
)

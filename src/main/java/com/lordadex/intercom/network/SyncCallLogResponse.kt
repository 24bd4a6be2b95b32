package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Response from sync_call_log API
 */
data class SyncCallLogResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("call_uuid")
    val callUuid: String?
)

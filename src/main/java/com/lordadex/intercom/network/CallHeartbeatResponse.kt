/*
 * Heartbeat reply envelope whose optional data is parsed into CallHeartbeatData for status and
 * remaining time.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallHeartbeatResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: CallHeartbeatData?
)

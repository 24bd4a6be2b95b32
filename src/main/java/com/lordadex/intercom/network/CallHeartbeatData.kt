/*
 * Heartbeat reply payload holding a status string and the seconds remaining, both nullable.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallHeartbeatData(
    @SerializedName("status") val status: String?,
    @SerializedName("remaining_seconds") val remainingSeconds: Int?
)

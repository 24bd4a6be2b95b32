/*
 * Gson request body that selects token unbinding through its fixed action for the given peer_id
 * and device_id.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class FcmUnbindRequest(
    @SerializedName("action") val action: String = "unbind_fcm_token",
    @SerializedName("peer_id") val peerId: String,
    @SerializedName("device_id") val deviceId: String = ""
)

/*
 * Call payload with the call identifier, an fcm status and optional ICE servers, the only
 * camelCase JSON key here.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallData(
    @SerializedName("call_uuid") val callUuid: String?,
    @SerializedName("fcm_status") val fcmStatus: String?,
    @SerializedName("iceServers") val iceServers: List<CloudflareIceServer>? = null
)

/*
 * ICE server payload; the CloudflareIceServer list and ttl are both nullable.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class IceServerData(
    @SerializedName("iceServers") val iceServers: List<CloudflareIceServer>?,
    @SerializedName("ttl") val ttl: Int?
)

/*
 * Gson request body; building it without arguments sends action get_ice_servers with ttl 86400.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class IceServerRequest(
    @SerializedName("action") val action: String = "get_ice_servers",
    @SerializedName("ttl") val ttl: Int = 86400
)

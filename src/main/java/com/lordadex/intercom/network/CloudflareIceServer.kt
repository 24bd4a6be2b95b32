/*
 * Gson model of one ICE server entry: a URL list with an optional username and credential.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CloudflareIceServer(
    @SerializedName("urls")       val urls: List<String>,
    @SerializedName("username")   val username: String? = null,
    @SerializedName("credential") val credential: String? = null
)

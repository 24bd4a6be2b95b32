/*
 * Authorization reply envelope whose data, when present, is parsed into CallAuthorizeData rather
 * than an untyped map.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallAuthorizeResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: CallAuthorizeData?
)

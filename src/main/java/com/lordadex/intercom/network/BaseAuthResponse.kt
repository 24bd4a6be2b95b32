/*
 * Gson-mapped reply holding a success flag, an optional message and an optional untyped data map.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class BaseAuthResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Map<String, Any>? = null
)

/*
 * Gson-parsed server reply holding a success flag, an optional message and optional CallData.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data")    val data: CallData?
)

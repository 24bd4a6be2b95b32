/*
 * Response envelope with a success flag, an optional message and nested gate data; success stays
 * false when its key is missing.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class GateListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data")    val data: GateListData? = null
)

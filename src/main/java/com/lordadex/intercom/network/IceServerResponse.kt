/*
 * Response envelope carrying a success flag; message and the nested IceServerData are nullable.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class IceServerResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: IceServerData?
)

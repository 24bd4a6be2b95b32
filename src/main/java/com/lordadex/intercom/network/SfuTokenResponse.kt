/*
 * Server reply to an SFU token request; because every field has a default, missing keys read as
 * false or null.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class SfuTokenResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("sfu_url") val sfuUrl: String? = null,
    @SerializedName("token") val token: String? = null
)

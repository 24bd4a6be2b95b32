/*
 * Wraps a profile reply in a success flag, an optional message and a ProfileData payload that may
 * be null.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ProfileData?
)

/*
 * Payload of a call authorization reply; every field is nullable, so callers must handle absent
 * values.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallAuthorizeData(
    @SerializedName("authorized") val authorized: Boolean?,
    @SerializedName("max_allowed_seconds") val maxAllowedSeconds: Int?,
    @SerializedName("is_guest") val isGuest: Boolean?
)

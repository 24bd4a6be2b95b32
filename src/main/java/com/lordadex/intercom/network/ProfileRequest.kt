/*
 * Request body for a public profile lookup; callers pass peer id and fingerprint, and action keeps
 * its default.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class ProfileRequest(
    @SerializedName("action") val action: String = "get_public_intercom_profile",
    @SerializedName("peer_id") val peerId: String,
    @SerializedName("fingerprint") val fingerprint: String
)

/*
 * Request asking the server to authorize a call session with a peer; the fingerprint defaults to
 * empty.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallAuthorizeRequest(
    @SerializedName("action") val action: String = "authorize_call_session",
    @SerializedName("peer_id") val peerId: String,
    @SerializedName("fingerprint") val fingerprint: String = ""
)

/*
 * Request body for the get_user_gates action, whose target_peer_id may be left at its default.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class GateListRequest(
    @SerializedName("action")         val action: String = "get_user_gates",
    @SerializedName("target_peer_id") val targetPeerId: String = ""
)

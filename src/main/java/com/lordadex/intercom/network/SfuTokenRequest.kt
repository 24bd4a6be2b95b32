/*
 * Asks the server for an SFU token for one peer in one room.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class SfuTokenRequest(
    @SerializedName("action") val action: String = "generate_sfu_token",
    @SerializedName("room_id") val roomId: String,
    @SerializedName("peer_id") val peerId: String
)

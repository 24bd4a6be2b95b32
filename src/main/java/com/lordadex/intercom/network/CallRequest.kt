/*
 * Gson request body that starts a guest call, with snake_case JSON keys set by SerializedName.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Only the two peer ids and the guest name lack defaults.
 */
data class CallRequest(
    @SerializedName("action")         val action: String = "initiate_guest_call",
    @SerializedName("target_peer_id") val targetPeerId: String,
    @SerializedName("guest_name")     val guestName: String,
    @SerializedName("guest_peer_id")  val guestPeerId: String,
    @SerializedName("call_type")      val callType: String = "video",
    @SerializedName("purpose")        val purpose: String = ""
)

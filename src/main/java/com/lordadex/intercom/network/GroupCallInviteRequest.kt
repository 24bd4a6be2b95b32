/*
 * Request body that starts a group call, carrying one shared call UUID, the peers to invite and
 * the guest's name and peer id.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class GroupCallInviteRequest(
    @SerializedName("action")           val action: String = "initiate_group_call",
    @SerializedName("group_call_uuid")  val groupCallUuid: String,
    @SerializedName("target_peer_ids")  val targetPeerIds: List<String>,
    @SerializedName("guest_name")       val guestName: String,
    @SerializedName("guest_peer_id")    val guestPeerId: String,
    @SerializedName("call_type")        val callType: String = "video",
    @SerializedName("purpose")          val purpose: String = "Group Call"
)

/*
 * Periodic heartbeat for an ongoing call, keyed by call UUID and peer; unless set, it reports 30
 * elapsed seconds and one active participant.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class CallHeartbeatRequest(
    @SerializedName("action") val action: String = "call_heartbeat",
    @SerializedName("call_uuid") val callUuid: String,
    @SerializedName("peer_id") val peerId: String,
    @SerializedName("elapsed_seconds") val elapsedSeconds: Int = 30,
    @SerializedName("active_participant_count") val activeParticipantCount: Int = 1
)

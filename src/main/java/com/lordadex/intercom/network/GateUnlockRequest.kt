/*
 * Request body that triggers a gate unlock for target_peer_id, with a gate_id that callers may
 * leave at its default.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class GateUnlockRequest(
    @SerializedName("action")         val action: String = "trigger_gate_unlock",
    @SerializedName("target_peer_id") val targetPeerId: String,
    @SerializedName("gate_id")        val gateId: String = ""
)

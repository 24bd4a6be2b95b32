/*
 * Gson request body that reports a call's status and duration under the fixed action
 * record_call_session, keyed by call_uuid.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Duration defaults to 0, and both peer ids have defaults.
 */
data class CallStatusUpdateRequest(
    @SerializedName("action")           val action: String = "record_call_session",
    @SerializedName("call_uuid")        val callUuid: String,
    @SerializedName("call_status")      val callStatus: String,
    @SerializedName("call_duration")    val callDuration: Int = 0,
    @SerializedName("caller_peer_id")   val callerPeerId: String = "",
    @SerializedName("receiver_peer_id") val receiverPeerId: String = ""
)

/*
 * Gson request body that pairs a call UUID with its integer duration under the
 * finalize_call_billing action.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class FinalizeBillingRequest(
    @SerializedName("action") val action: String = "finalize_call_billing",
    @SerializedName("call_uuid") val callUuid: String,
    @SerializedName("call_duration") val callDuration: Int
)

/*
 * Wrapper around the gate array, left null when the gates key is absent.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class GateListData(
    @SerializedName("gates") val gates: List<GateItemDto>? = null
)

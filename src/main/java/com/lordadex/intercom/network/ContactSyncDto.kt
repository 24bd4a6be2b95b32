/*
 * Gson model of one synced contact, keyed by peer_id.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * has_mobile_app maps to a nullable Int defaulting to 0, so readers must handle null as well as
 * numbers.
 */
data class ContactSyncDto(
    @SerializedName("peer_id")       val peerId: String,
    @SerializedName("name")          val name: String,
    @SerializedName("mobile")        val mobile: String,
    @SerializedName("category")      val category: String,
    @SerializedName("has_mobile_app") val hasMobileApp: Int? = 0
)

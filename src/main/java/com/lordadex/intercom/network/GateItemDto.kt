/*
 * One gate entry that Gson reads from a gate list, made only of plain string fields.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and a missing key leaves its
 * field blank, or the name as Main Gate.
 */
data class GateItemDto(
    @SerializedName("id")               val id:              String = "",
    @SerializedName("name")             val name:            String = "Main Gate",
    @SerializedName("intercom_peer_id") val intercomPeerId:  String = "",
    @SerializedName("property_name")    val propertyName:    String = ""
)

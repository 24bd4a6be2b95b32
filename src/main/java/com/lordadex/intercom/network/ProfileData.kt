/*
 * Holds a public intercom profile that Gson fills from the JSON keys in each SerializedName
 * annotation. It arrives under the data key of ProfileResponse.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any key that is missing or null. The blocks
 * field maps string keys to boolean flags.
 */
data class ProfileData(
    @SerializedName("name") val name: String?,
    @SerializedName("peer_id") val peerId: String?,
    @SerializedName("photo_url") val photoUrl: String?,
    @SerializedName("designation") val designation: String?,
    @SerializedName("building_name") val buildingName: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("is_online") val isOnline: Boolean?,
    @SerializedName("allow_user_video_to_guest") val allowUserVideoToGuest: Boolean?,
    @SerializedName("tracking_radius") val trackingRadius: Int?,
    @SerializedName("announcement") val announcement: String?,
    @SerializedName("advertisement") val advertisement: AdModel?,
    @SerializedName("products") val products: List<ProductModel>?,
    @SerializedName("blocks") val blocks: Map<String, Boolean>?
)

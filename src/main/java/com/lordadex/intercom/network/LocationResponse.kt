/*
 * Result of a location check; every field but success is nullable, so tracked, distance and radius
 * may be missing.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class LocationResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("tracked") val tracked: Boolean?,
    @SerializedName("distance_meters") val distanceMeters: Double?,
    @SerializedName("radius_limit") val radiusLimit: Int?,
    @SerializedName("message") val message: String?
)

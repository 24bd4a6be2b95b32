package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

// Location check request
data class LocationRequest(
    @SerializedName("action") val action: String = "track_guest_location",
    @SerializedName("fingerprint") val fingerprint: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("target_peer_id") val targetPeerId: String
)

/*
 * Gson request body that sends a peer's FCM token under the fixed action sync_fcm_token.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class FcmSyncRequest(
    @SerializedName("action")    val action: String = "sync_fcm_token",
    @SerializedName("peer_id")   val peerId: String,
    @SerializedName("fcm_token") val fcmToken: String
)

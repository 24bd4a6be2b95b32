package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Response carrying synced account data
 */
data class SyncDataResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("account")
    val account: AccountSyncData
)

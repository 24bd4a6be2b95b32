package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Response from sync_contacts API
 */
data class SyncContactsResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: List<ContactSyncDto>?
)

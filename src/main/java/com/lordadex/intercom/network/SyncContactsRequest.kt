package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

/**
 * Request body for sync_contacts API
 */
data class SyncContactsRequest(
    @SerializedName("action")
    val action: String = "sync_contacts",
    @SerializedName("contacts")
    val contacts: List<ContactSyncDto>
)

/*
 * Gson request body for the delete_contact action; only contactPeerId must be supplied, and the
 * other fields have defaults.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class DeleteContactRequest(
    @SerializedName("action")          val action: String = "delete_contact",
    @SerializedName("contact_peer_id") val contactPeerId: String,
    @SerializedName("peer_id")         val peerId: String = ""
)

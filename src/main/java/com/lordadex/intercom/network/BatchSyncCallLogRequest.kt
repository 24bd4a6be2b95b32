/*
 * Request body bundling many call log entries in one send, with the action defaulting to
 * sync_batch_logs.
 */
package com.lordadex.intercom.network

import com.google.gson.annotations.SerializedName

data class BatchSyncCallLogRequest(
    @SerializedName("action") val action: String = "sync_batch_logs",
    @SerializedName("logs") val logs: List<SyncCallLogRequest>
)

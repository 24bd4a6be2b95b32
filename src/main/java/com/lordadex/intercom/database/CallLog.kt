/*
 * Room row that records one call's peer, type, direction, timing and read state, keyed by
 * callUuid, so each UUID maps to at most one row.
 */
package com.lordadex.intercom.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * timestamp defaults to the object's creation time in epoch milliseconds, while durationSeconds
 * starts at zero and isRead at false.
 */
@Entity(tableName = "call_logs")
data class CallLog(
    @PrimaryKey val callUuid: String,
    val remotePeerId: String,
    val remoteName: String,
    val remotePhone: String = "",
    val remotePurpose: String = "",
    val callType: String,
    val direction: String,
    val timestamp: Long = System.currentTimeMillis(),
    val durationSeconds: Int = 0,
    val isRead: Boolean = false
)

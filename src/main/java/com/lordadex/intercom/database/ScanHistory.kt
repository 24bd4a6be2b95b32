/*
 * Room row that logs one scan against an intercomId and gate name, with a status string.
 */
package com.lordadex.intercom.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the next generated key on insert.
 */
@Entity(tableName = "scan_history")
data class ScanHistory(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val intercomId: String,
    val gateName: String,
    val timestamp: Long = System.currentTimeMillis(),
    val status: String
)

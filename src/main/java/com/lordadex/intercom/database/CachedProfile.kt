/*
 * Room row that caches a resident name per intercomId, stamped with its creation time in
 * milliseconds.
 */
package com.lordadex.intercom.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_profiles")
data class CachedProfile(
    @PrimaryKey val intercomId: String,
    val residentName: String,
    val lastUpdated: Long = System.currentTimeMillis()
)

/*
 * Describes one Room row holding an account's identity, token, plan and quota counters, marked
 * immutable so Compose can treat it as stable.
 */
package com.lordadex.intercom.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 1, so accounts built without an explicit id share a single primary key.
 */
@Entity(tableName = "user_account")
@androidx.compose.runtime.Immutable
data class UserAccount(
    @PrimaryKey val id: Int = 1,
    val serverUserId: Int,
    val name: String,
    val email: String,
    val peerId: String,
    val token: String,
    val plan: String = "free",
    val planName: String = "Free Explorer",
    val baseQuota: Int = 0,
    val usedQuota: Int = 0,
    val walletMinutes: Int = 0,
    val isVerified: Boolean = false,
    val needsPasswordSetup: Boolean = false,
    val lastSync: Long = System.currentTimeMillis(),
    val features: String = ""
)

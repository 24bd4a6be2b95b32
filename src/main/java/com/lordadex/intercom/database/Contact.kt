/*
 * Room row for one peer in the contacts table, keyed by peerId, holding display details and
 * presence flags.
 */
package com.lordadex.intercom.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unless overridden, a new contact is filed under My Contacts, offline, registered and without the
 * mobile app, with lastSeen set to its creation time.
 */
@Entity(tableName = "contacts")
data class Contact(
    @PrimaryKey val peerId: String,
    val name: String,
    val mobile: String? = null,
    val category: String? = "My Contacts",
    val photoUrl: String? = null,
    val designation: String? = null,
    val isOnline: Boolean = false,
    val lastSeen: Long = System.currentTimeMillis(),
    val isRegistered: Boolean = true,
    val hasMobileApp: Boolean = false
)

/*
 * Describes one Room row per message, keyed by messageId, with thread, sender, receiver, read and
 * status fields.
 */
package com.lordadex.intercom.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Timestamp defaults to creation time in epoch milliseconds, and rows default to incoming, unread
 * text.
 */
@Entity(tableName = "visitor_messages")
@androidx.compose.runtime.Immutable
data class VisitorMessage(
    @PrimaryKey val messageId: String,
    val threadPeerId: String,
    val senderPeerId: String,
    val senderName: String,
    val receiverPeerId: String,
    val content: String,
    val messageType: String = "text",
    val timestamp: Long = System.currentTimeMillis(),
    val isIncoming: Boolean = true,
    val isRead: Boolean = false,
    val status: String = "sent"
)

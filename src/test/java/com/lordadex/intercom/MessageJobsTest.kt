/*
 * Follows messages from the app's start: the Messages tab list, the new-message dialog, the chat
 * screen and incoming chat pushes. Pushes come in through the host as FCM data maps from a second
 * account, while sent messages are checked both locally and in that account's backend inbox, read
 * by swapping the API token for a moment. Each test resets the backend, creates both accounts and
 * stores only the first as signed in; the database is cleared after each test. Outcomes are read
 * from views, toasts, notifications and the message table.
 */
package com.lordadex.intercom

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import backend.Backend
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.Contact
import com.lordadex.intercom.database.UserAccount
import com.lordadex.intercom.database.VisitorMessage
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import com.lordadex.intercom.network.ApiClient
import com.lordadex.intercom.network.SyncMessagesRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Messages tab, sending a message, the chat screen and chat pushes, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app)
    private val host by lazy { AppHost() }
    private lateinit var ann: UserAccount
    /**
     * The sender of pushes and the recipient of sent messages; only the other account is stored as
     * signed in.
     */
    private lateinit var bob: UserAccount

    @Before
    fun accounts() {
        Backend.startShared().reset()
        bob = Accounts.create("Bob", "Stone")
        ann = Accounts.create("Ann", "Lee")
        Accounts.store(ann)
    }

    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    private fun messages() = runBlocking(Dispatchers.IO) { db.scannerDao().getAllMessages() }

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * Builds a chat push from the second account; the timestamp defaults to now so tests need not
     * pass one.
     */
    private fun chatPush(text: String, uuid: String, timestamp: String = System.currentTimeMillis().toString()) =
        host.push(mapOf("type" to "chat_message", "sender_peer_id" to bob.peerId, "sender_name" to "Bob Stone",
            "message_text" to text, "message_uuid" to uuid, "timestamp" to timestamp))

    /**
     * Opens the chat with the second account, as a row tap or notification would.
     */
    private fun openChat() = host.start(android.content.Intent(app, ChatActivity::class.java)
        .putExtra("TARGET_PEER_ID", bob.peerId).putExtra("TARGET_NAME", "Bob Stone"))

    /** What the backend holds for Bob, as Bob's own sync reads it. */
    private fun bobsInbox() = runBlocking(Dispatchers.IO) {
        // Saves the app's current token so the finally block can put it back even if the read
        // fails.
        val token = ApiClient.INSTANCE.authToken
        ApiClient.INSTANCE.authToken = bob.token
        try {
            // A sync timestamp of 0 returns every message held for the second account.
            ApiClient.INSTANCE.apiService.syncMissedMessages(SyncMessagesRequest(lastSyncTimestamp = 0)).body()!!.messages!!
        } finally {
            ApiClient.INSTANCE.authToken = token
        }
    }

    @Test
    fun messagesTabShowsTheEmptyViewThenTheMessagesNewestFirstUnderTheSavedName() {
        host.launch()
        host.tap("llNavMessages")
        assertEquals(View.VISIBLE, host.find("llEmptyMessages").visibility)
        runBlocking(Dispatchers.IO) { db.scannerDao().insertContact(Contact(bob.peerId, "Bobby")) }
        // The two pushes are 60000 ms apart, so the second is the newer.
        chatPush("Older", "m1", "1700000000000")
        chatPush("Newer", "m2", "1700000060000")
        // Leaving and reopening the tab reloads the list with the new messages.
        host.tap("llNavDashboard")
        host.tap("llNavMessages")
        // Rows are numbered from the top, and the newest comes first.
        assertEquals(listOf("Newer", "Older"), listOf(text("tvMessageContent:1"), text("tvMessageContent:2")))
        // The sender is shown by the saved contact name, not the name in the push.
        assertEquals(listOf("Bobby", "Incoming Message"), listOf(text("tvMessageSender"), text("tvMessageTypeBadge")))
        assertTrue(text("tvMessageTime").isNotBlank())
        host.tap("tvMessageContent")
        val chat = host.foreground() as ChatActivity
        // Tapping a message opens the chat with the sender's id and the name the push carried.
        assertEquals(listOf(bob.peerId, "Bob Stone"), listOf(chat.peerId, chat.peerName))
    }

    @Test
    fun aMessageRowsCallButtonStartsAnAudioCallToTheSender() {
        // The push is stored even before the main screen is launched.
        chatPush("Call me", "m1")
        host.launch()
        host.tap("llNavMessages")
        host.tap("ivMessageCall")
        val call = host.foreground() as CallActivity
        assertEquals(listOf(bob.peerId, "Bob Stone", "audio", true), listOf(call.intent.getStringExtra("CALLER_PEER_ID"),
            call.intent.getStringExtra("CALLER_NAME"), call.intent.getStringExtra("CALL_TYPE"), call.intent.getBooleanExtra("IS_OUTGOING", false)))
        // An outgoing call from a message row still gets a call id.
        assertTrue(call.intent.getStringExtra("CALL_UUID")!!.isNotEmpty())
    }

    @Test
    fun aMessageRowsDeleteButtonRemovesTheMessage() {
        chatPush("Gone soon", "m1")
        host.launch()
        host.tap("llNavMessages")
        host.tap("ivMessageDelete")
        assertTrue(messages().isEmpty())
        assertEquals(View.VISIBLE, host.find("llEmptyMessages").visibility)
    }

    @Test
    fun newMessageSendsToTheIntercomIdAndListsItAsSent() {
        host.launch()
        host.tap("llNavMessages")
        host.tap("btnNewMessage")
        host.type("etMessageRecipient", bob.peerId)
        host.type("etMessageBody", "Parcel at the door")
        host.tap("btnSendMessageSubmit")
        assertEquals("Message sent successfully!", AppHost.toast())
        val sent = messages().single()
        // The sent message is stored as outgoing, from the signed-in account to the typed id, with
        // status sent.
        assertEquals(listOf(bob.peerId, ann.peerId, "Parcel at the door", false, "sent"),
            listOf(sent.receiverPeerId, sent.senderPeerId, sent.content, sent.isIncoming, sent.status))
        assertEquals(listOf("To: ${bob.peerId}", "Sent Message"), listOf(text("tvMessageSender"), text("tvMessageTypeBadge")))
        // The backend holds the message for the recipient as well.
        assertEquals("Parcel at the door", bobsInbox().single().content)
    }

    @Test
    fun newMessageRefusesAnEmptyRecipient() {
        host.launch()
        host.tap("llNavMessages")
        host.tap("btnNewMessage")
        host.type("etMessageBody", "Hello")
        host.tap("btnSendMessageSubmit")
        // With no recipient the dialog stays open and nothing is stored.
        assertEquals("Please fill in recipient and message content", AppHost.toast())
        assertTrue(host.dialog() != null)
        assertTrue(messages().isEmpty())
    }

    @Test
    fun chatShowsTheConversationMarksItReadAndSendsOverRest() {
        chatPush("Hi Ann", "m1")
        host.launch()
        openChat()
        val chat = host.foreground() as ChatActivity
        // The header shows the push's sender name and its first letter as the avatar.
        assertEquals(listOf("Bob Stone", "B"), listOf(text("tvHeaderName"), text("tvHeaderAvatarInitial")))
        assertEquals("Hi Ann", text("tvMessageText"))
        assertTrue(text("tvMessageTime").isNotBlank())
        // Opening the chat marks the shown incoming message read.
        assertTrue(messages().single().isRead)
        host.type("etMessageInput", "On my way")
        assertTrue(chat.typing)
        host.tap("btnSendMessage")
        assertEquals("", text("etMessageInput"))
        // The sent message is listed after the incoming one, and the input is cleared.
        assertEquals("On my way", text("tvMessageText:2"))
        assertEquals(View.VISIBLE, host.find("ivStatusTick").visibility)
        val sent = messages().single { !it.isIncoming }
        assertEquals(listOf("On my way", "sent"), listOf(sent.content, sent.status))
        val onServer = bobsInbox().single()
        // The local message id and the backend's message uuid are the same, so both sides refer to
        // one message.
        assertEquals(sent.messageId, onServer.messageUuid)
        assertEquals("On my way", onServer.content)
    }

    @Test
    fun chatMarksAMessageTheServerRefusesAsFailed() {
        host.launch()
        host.start(android.content.Intent(app, ChatActivity::class.java).putExtra("TARGET_PEER_ID", "99999999"))
        // With no name given, the header falls back to Intercom User.
        assertEquals("Intercom User", text("tvHeaderName"))
        host.type("etMessageInput", "Anyone there?")
        host.tap("btnSendMessage")
        // The server refuses the unknown recipient, and the stored message becomes failed.
        assertEquals("failed", messages().single().status)
    }

    @Test
    fun chatWithoutATargetSaysSoAndCloses() {
        host.launch()
        // Starting the chat with no target extras shows a toast and finishes the chat.
        host.start(ChatActivity::class.java.name)
        assertEquals("Target contact missing", AppHost.toast())
        assertFalse(host.foreground() is ChatActivity)
    }

    @Test
    fun aChatPushIsStoredAndNotifiedWithAnIntentThatOpensTheChat() {
        host.launch()
        chatPush("Are you home?", "m1")
        // The pushed message is stored as unread.
        assertEquals(listOf(bob.peerId, "Are you home?", false), messages().single().let { listOf(it.senderPeerId, it.content, it.isRead) })
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("cally360_chat_messages_v1", notification.channelId)
        // The notification's content intent reopens the chat with the sender.
        host.start(shadowOf(notification.contentIntent).savedIntent)
        val chat = host.foreground() as ChatActivity
        assertEquals(listOf(bob.peerId, "Bob Stone"), listOf(chat.peerId, chat.peerName))
    }

    @Test
    fun aChatPushForTheOpenChatShowsThereWithoutANotification() {
        host.launch()
        openChat()
        // A push from the peer whose chat is open is shown in the chat, marked read and not
        // notified.
        chatPush("Right here", "m1")
        assertEquals("Right here", text("tvMessageText"))
        assertTrue(messages().single().isRead)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}

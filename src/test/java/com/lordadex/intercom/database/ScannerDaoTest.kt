package com.lordadex.intercom.database

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The DAO's rules on the app's own Room database, a real SQLite file under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerDaoTest {
    private val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    private val dao = db.scannerDao()

    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    private fun account(name: String) = UserAccount(serverUserId = 7, name = name, email = "$name@x.test",
        peerId = "cally_$name", token = "t-$name", isVerified = true, needsPasswordSetup = true, features = "{\"chat\":true}")

    @Test
    fun storedAccountIsOneRowThatASecondSaveReplaces() = runBlocking {
        dao.saveUserAccount(account("ann"))
        dao.saveUserAccount(account("bob"))
        val stored = dao.getUserAccount()!!
        assertEquals(account("bob").copy(lastSync = stored.lastSync), stored)
        dao.clearUserAccount()
        assertNull(dao.getUserAccount())
    }

    @Test
    fun contactsAreReplacedWholeSearchedAndDeletedWithOrWithoutPrefix() = runBlocking {
        dao.insertContacts(listOf(Contact("cally_abc", "Alice", mobile = "+4412", designation = "Flat 2"),
            Contact("xyz", "Zed"), Contact("gst_1", "Guest"), Contact("call_9", "Nine"), Contact("v2", "Visitor 2")))
        dao.insertContact(Contact("cally_abc", "Alicia"))
        val alice = dao.getAllContacts().first { it.peerId == "cally_abc" }
        assertEquals(listOf("Alicia", null, null), listOf(alice.name, alice.mobile, alice.designation))
        assertEquals(listOf("Zed"), dao.getUserSavedContacts().map { it.name })
        assertEquals(listOf("cally_abc"), dao.searchContacts("lic").map { it.peerId })
        assertEquals("Alicia", dao.getContactName("ABC"))
        assertEquals("Zed", dao.getContactName("cally_xyz"))
        dao.insertContact(Contact("m1", "Mobile", mobile = "4412"))
        assertEquals("Mobile", dao.getContactNameByMobile("+4412"))
        dao.deleteContact("abc")
        dao.deleteContact("cally_XYZ")
        assertEquals(setOf("gst_1", "call_9", "v2", "m1"), dao.getAllContacts().map { it.peerId }.toSet())
        dao.clearAllContacts()
        assertEquals(emptyList<Contact>(), dao.getAllContacts())
    }

    @Test
    fun callHistoryFiltersByDirectionCountsAndClearsMissedCalls() = runBlocking {
        dao.insertCallLog(CallLog("1", "p1", "One", callType = "audio", direction = "missed", timestamp = 100))
        dao.insertCallLog(CallLog("2", "p2", "Two", callType = "video", direction = "incoming", timestamp = 200))
        dao.insertCallLog(CallLog("3", "p3", "Three", callType = "audio", direction = "missed", timestamp = 300, durationSeconds = 4))
        assertEquals(listOf("3", "1"), dao.getCallHistoryByDirection("missed").map { it.callUuid })
        assertEquals(listOf("3", "2", "1"), dao.getCallHistory().map { it.callUuid })
        assertEquals(listOf("3", "2"), dao.getRecentCallLogs(2).map { it.callUuid })
        assertEquals(4, dao.getCallHistory().first().durationSeconds)
        assertEquals(2, dao.getTodayCallCount(150))
        assertEquals(2, dao.getMissedCallCount())
        dao.markMissedCallsAsRead()
        assertEquals(0, dao.getMissedCallCount())
        dao.clearCallHistory()
        assertEquals(0, dao.getCallHistory().size)
    }

    private fun message(id: String, from: String, to: String, at: Long, incoming: Boolean = true) =
        VisitorMessage(id, threadPeerId = "room-$id", senderPeerId = from, senderName = from, receiverPeerId = to,
            content = "hi $id", timestamp = at, isIncoming = incoming)

    @Test
    fun conversationMatchesPeerAnyCaseWithOrWithoutPrefixAndUpserts() = runBlocking {
        dao.insertMessage(message("a", "cally_Peer", "me", 1))
        dao.insertMessage(message("b", "me", "peer", 2, incoming = false))
        dao.insertMessage(message("c", "other", "me", 3))
        dao.insertOrUpdateMessage(message("a", "cally_Peer", "me", 1).copy(content = "edited", status = "read"))
        val chat = dao.getChatMessages("PEER")
        assertEquals(listOf("a", "b"), chat.map { it.messageId })
        assertEquals("edited", chat[0].content)
        assertEquals(chat, dao.getConversation("cally_peer").first())
        assertEquals(chat, dao.getConversationFlow("peer").first())
        assertEquals(listOf("a"), dao.getChatMessages("room-a").map { it.messageId })
        assertEquals(3L, dao.getLastMessageTimestamp())
        dao.updateMessageStatus("b", "delivered")
        assertEquals("delivered", dao.getChatMessages("peer")[1].status)
        dao.deleteMessageByUuid("c")
        assertEquals(listOf("b", "a"), dao.getAllMessages().map { it.messageId })
    }

    @Test
    fun unreadCountsOnlyIncomingAndMarkReadClearsOnePeer() = runBlocking {
        dao.insertMessage(message("a", "peer", "me", 1))
        dao.insertMessage(message("b", "me", "peer", 2, incoming = false))
        dao.insertMessage(message("c", "other", "me", 3))
        assertEquals(2, dao.getUnreadMessageCount())
        dao.markConversationAsRead("cally_peer")
        assertEquals(1, dao.getUnreadMessageCount())
        dao.markThreadAsRead("other")
        assertEquals(0, dao.getUnreadMessageCount())
        dao.clearMessages()
        assertNull(dao.getLastMessageTimestamp())
    }

    @Test
    fun scansGetTheirOwnIdsAndProfilesAreCachedPerIntercom() = runBlocking {
        dao.insertScan(ScanHistory(intercomId = "gate1", gateName = "Main", timestamp = 5, status = "ok"))
        dao.insertScan(ScanHistory(intercomId = "gate2", gateName = "Back", timestamp = 9, status = "failed"))
        val scans = dao.getRecentScans()
        assertEquals(listOf("gate2", "gate1"), scans.map { it.intercomId })
        assertEquals(2, scans.map { it.id }.toSet().size)
        dao.cacheProfile(CachedProfile("gate1", "Old", 1))
        dao.cacheProfile(CachedProfile("gate1", "New", 2))
        assertEquals(CachedProfile("gate1", "New", 2), dao.getCachedProfile("gate1"))
        assertNull(dao.getCachedProfile("gate9"))
    }
}

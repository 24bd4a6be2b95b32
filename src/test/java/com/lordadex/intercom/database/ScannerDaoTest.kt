/*
 * Runs ScannerDao queries against the app's Room database, with a plain Application in place of
 * the app's own, so the app's start-up does not run. The tables are cleared after each test. The
 * expected results show how lookups treat case, the "cally_" prefix and mobile numbers.
 */
package com.lordadex.intercom.database

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

    @Test
    fun contactNamesMatchWithOrWithoutPrefixOrByMobileAndSavedContactsLeaveOutGuests() = runBlocking {
        dao.insertContacts(listOf(Contact("cally_abc", "Alice"), Contact("xyz", "Zed"), Contact("gst_1", "Guest"),
            Contact("call_9", "Nine"), Contact("v2", "Visitor 2"), Contact("m1", "Mobile", mobile = "4412")))
        assertEquals(listOf("Mobile", "Zed"), dao.getUserSavedContacts().map { it.name })
        assertEquals("Alice", dao.getContactName("ABC"))
        assertEquals("Zed", dao.getContactName("cally_xyz"))
        assertEquals("Mobile", dao.getContactNameByMobile("+4412"))
    }

    /**
     * Each message gets its own thread id, so the conversation query below is shown matching by
     * peer rather than by thread.
     */
    private fun message(id: String, from: String, to: String, at: Long, incoming: Boolean = true) =
        VisitorMessage(id, threadPeerId = "room-$id", senderPeerId = from, senderName = from, receiverPeerId = to,
            content = "hi $id", timestamp = at, isIncoming = incoming)

    @Test
    fun aConversationMatchesThePeerInAnyCaseWithOrWithoutPrefix() = runBlocking {
        dao.insertMessage(message("a", "cally_Peer", "me", 1))
        dao.insertMessage(message("b", "me", "peer", 2, incoming = false))
        dao.insertMessage(message("c", "other", "me", 3))
        // "PEER" matches the sender "cally_Peer" and the receiver "peer", but not the message from
        // "other".
        assertEquals(listOf("a", "b"), dao.getConversationFlow("PEER").first().map { it.messageId })
    }
}

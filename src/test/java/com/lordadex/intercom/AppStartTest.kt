/*
 * Robolectric test that stores an account, starts the app from its launcher through AppHost and
 * walks MainActivity's bottom navigation. Each tap on a navigation item must swap the fragment
 * hosted in nav_host_fragment, checked by the fragment's simple class name. The backend is reset
 * before the test and the Room tables are cleared after it.
 */
package com.lordadex.intercom

import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import backend.Backend

/** The app started from its launcher with a stored account. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun backend() {
        Backend.startShared().reset()
    }

    @After
    fun clear() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
    }

    @Test
    fun withAccountTheLauncherOpensTheDashboardAndEachTab() {
        // With an account already stored, the launcher skips the welcome and sign-in screens and
        // lands on MainActivity.
        Accounts.store(Accounts.create("Ann", "Lee"))
        val host = AppHost()
        host.launch()
        val main = host.foreground() as MainActivity
        // A local function so that each call reads the hosted fragment again after the preceding
        // tap.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.javaClass.simpleName
        assertEquals("DashboardFragment", shown())
        host.tap("llNavHistory")
        assertEquals("CallLogFragment", shown())
        host.tap("llNavContacts")
        assertEquals("ContactsFragment", shown())
        host.tap("llNavMessages")
        assertEquals("ChatFragment", shown())
        // Returning to the dashboard must replace ChatFragment again, not keep the last tab.
        host.tap("llNavDashboard")
        assertEquals("DashboardFragment", shown())
    }
}

/*
 * Checks the dashboard's QR scan button. Scanning opens QrScannerActivity, CameraScene shows it a
 * code, and the app is expected back on MainActivity with the scanned id in the dialer's number
 * field and the scan saved to the Room database. Each test starts with a reset Backend and a
 * stored account, and the tables are cleared afterwards.
 */
package com.lordadex.intercom

import android.Manifest
import android.widget.TextView
import backend.Backend
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.driver.Accounts
import com.lordadex.intercom.driver.AppHost
import com.lordadex.intercom.driver.CameraScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Scanning a visitor or intercom QR code from the dashboard, then dialling that id. */
@RunWith(RobolectricTestRunner::class)
class QrScanJobTest {
    private val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * Built on first use inside the test, so the constructor's grant of every requested permission
     * comes before any denial a test makes.
     */
    private val host by lazy { AppHost() }

    @Before
    fun signedIn() {
        Backend.startShared().reset()
        Accounts.store(Accounts.create("Dan", "Reed"))
    }

    @After
    fun clear() {
        CameraScene.showQr(host, "")
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    /**
     * Fails at once if the scanner did not open, or did not close after seeing the code, and
     * answers the number the dialer then shows.
     */
    private fun scan(code: String): String {
        host.tap("btnQuickScanQr")
        assertTrue(host.foreground() is QrScannerActivity)
        CameraScene.showQr(host, code)
        assertTrue(host.foreground() is MainActivity)
        return (host.find("tvDialerNumber") as TextView).text.toString()
    }

    @Test
    fun aLinkWithAnIdScansIntoTheDialpadAndHistory() {
        host.launch()
        // Given both id and peer, the id is what lands in the dialer; the saved scan carries the
        // id, "Camera Scan" and "scanned".
        assertEquals("55501234", scan("https://intercom.example/call?id=55501234&peer=55509999"))
        val saved = runBlocking(Dispatchers.IO) { db.scannerDao().getRecentScans() }.single()
        assertEquals(listOf("55501234", "Camera Scan", "scanned"), listOf(saved.intercomId, saved.gateName, saved.status))
    }

    @Test
    fun plainTextIsTrimmedAndALinkWithoutIdGivesItsPeer() {
        host.launch()
        assertEquals("55507777", scan("  55507777 "))
        // Back leaves the dialer before the second scan.
        host.back()
        CameraScene.showQr(host, "")
        assertEquals("55508888", scan("https://intercom.example/call?peer=55508888"))
    }

    @Test
    fun withoutCameraPermissionTheScannerSaysSoAndCloses() {
        host.launch()
        // Denied after launch, because launching built the host and granted everything. The
        // scanner then shows the toast and closes, leaving MainActivity in front.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        host.tap("btnQuickScanQr")
        assertEquals("Camera permission required to scan QR codes", AppHost.toast())
        assertTrue(host.foreground() is MainActivity)
    }
}

package unnamed

import com.lordadex.intercom.database.ScannerDao

// Run once the server has taken the initial password (IntercomSuspendTask's setPassword).
suspend fun ScannerDao.resetUserAccount() {
    // Keeps the stored account, still signed in, and only clears needsPasswordSetup; does nothing
    // if no account exists.
    getUserAccount()?.let { account ->
        saveUserAccount(account.copy(needsPasswordSetup = false))
    }
}

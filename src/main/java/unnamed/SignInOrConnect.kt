package unnamed

import com.google.firebase.auth.FirebaseAuth

private suspend fun signInOrConnect(callManager: CallManager, peerId: String, force: Boolean) {
    // TURN servers are fetched before either branch, so a new sign-in and an existing session both
    // get them.
    callManager.fetchTurnServers()
    val auth = FirebaseAuth.getInstance()
    if (auth.currentUser == null) {
        // Joining happens later in the listener, after this function has returned.
        auth.signInAnonymously().addOnCompleteListener(SignInCompleteListener(callManager, peerId, force))
    } else {
        callManager.joinCall(peerId, force)
    }
}

private suspend fun runOnConnectionManager(service: ConnectionService, enabled: Boolean, ids: Array<String>) {
    // connectionManager is lateinit; reading it before setup throws
    service.connectionManager.taskQueue.run(false) {
        service.applyConnection(enabled, ids)
    }
}

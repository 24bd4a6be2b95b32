// Library function of unnamed/SignInOrConnect.kt, moved here unchanged (a fragment, left out of the
// compile): a connection-pool helper of a bundled library that R8 placed in the same file.
private suspend fun runOnConnectionManager(service: ConnectionService, enabled: Boolean, ids: Array<String>) {
    // connectionManager is lateinit; reading it before setup throws
    service.connectionManager.taskQueue.run(false) {
        // applyConnection gets the flag and ids exactly as passed, and it runs as the block handed
        // to the queue's run rather than being called directly.
        service.applyConnection(enabled, ids)
    }
}

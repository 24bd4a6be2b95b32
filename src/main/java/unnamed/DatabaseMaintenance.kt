/*
 * Clears the given tables in an immediate transaction. Then, unless the scope reports
 * interception, it checkpoints the write-ahead log, vacuums the file and schedules an asynchronous
 * invalidation refresh.
 */
package unnamed

class DatabaseMaintenance(private val database: Database, private val deferForeignKeys: Boolean, private val tableNames: Array<String>) {
    suspend fun run(scope: ActionScope) {
        if (!scope.shouldIntercept()) {
            database.invalidationTracker.sync()
        }
        scope.process(Argument.IMMEDIATE) { TableClearer(deferForeignKeys, tableNames).clear(this) }
        // The checkpoint and VACUUM run after the transaction block has returned, because SQLite
        // refuses VACUUM inside an open transaction.
        if (scope.shouldIntercept()) return
        FutureChecks.execSql(scope, "PRAGMA wal_checkpoint(FULL)")
        FutureChecks.execSql(scope, "VACUUM")
        val invalidationTracker = database.invalidationTracker
        invalidationTracker.implementation.refreshInvalidationAsync(invalidationTracker.onRefreshScheduled, invalidationTracker.onRefreshCompleted)
    }
}

/*
 * Deletes every row from each named table. It can first defer foreign-key checks until commit, so
 * the order of deletes does not matter.
 */
package unnamed

class TableClearer(private val deferForeignKeys: Boolean, private val tableNames: Array<String>) {
    suspend fun clear(scope: TransactionConnection) {
        if (deferForeignKeys) {
            FutureChecks.execSql(scope, "PRAGMA defer_foreign_keys = TRUE")
        }
        for (tableName in tableNames) {
            FutureChecks.execSql(scope, "DELETE FROM `$tableName`")
        }
    }
}

// Library-only top-level function of IntercomCoroutine.kt (Room's InvalidationTracker flow of
// changed table names), moved here unchanged as text. A record only: left out of the compile.

suspend fun FlowCollector<Set<String>>.collectChanges(
    actionHandler: ActionHandler,
    tableIds: IntArray,
    tableNames: Array<String>
) {
    // Only the first registration of these ids syncs the triggers.
    if (actionHandler.tableObservers.add(tableIds)) {
        // The trigger sync runs in the database's query context, built with false as its second
        // argument. withContext suspends until syncTriggers finishes, so the triggers are synced
        // before the first invalidation batch is collected.
        val coroutineContext = queryCoroutineContext(
            actionHandler.database,
            false
        )
        withContext(
            coroutineContext
        ) { actionHandler.syncTriggers() }
    }
    try {
        // Kept outside the lambda so each batch is compared with the one before it. It is replaced
        // after every batch, including a batch that emits nothing.
        var lastVersions: IntArray? = null
        // Emit the names of the observed tables whose versions changed
        actionHandler.invalidations.collect { versions ->
            val previous = lastVersions
            // versions is indexed by table id, and tableNames runs parallel to tableIds. With
            // tableIds [2, 5] and names ["a", "b"], a change in version 2 only emits {"a"}. The
            // first batch emits every observed name.
            val changed = tableIds.indices
                .filter { index -> previous == null || previous[tableIds[index]] != versions[tableIds[index]] }
                .map { index -> tableNames[index] }
                .toSet()
            lastVersions = versions
            if (changed.isNotEmpty()) {
                // emit suspends until the downstream collector takes the set, so a slow collector
                // delays reading the next batch. An empty set is never emitted.
                emit(changed)
            }
        }
    } catch (throwable: Throwable) {
        // The observer is unregistered only on failure or cancellation, and the error is rethrown
        // so cancellation still propagates.
        actionHandler.tableObservers.remove(tableIds)
        throw throwable
    }
}

// Library case of the mixed class IntercomSuspendTask, moved here unchanged (a fragment, not
// compiled): its else branch, `else -> runActions(host as RequestHandler, arg3 as ActionHandler)`,
// is androidx.room's trigger-based invalidation tracker (syncTriggers over the observed table
// states), which the real Room library does itself.

    /**
     * Lock order is syncLock first, then stateLock. stateLock is held only while the diff is
     * built, while syncLock covers both the diff and process(). Returns before taking either lock
     * when the scope intercepts.
     */
    private suspend fun runActions(scope: RequestHandler, handler: ActionHandler) {
        // An intercepting scope leaves needsSync untouched, so pending changes are picked up by a
        // later call.
        if (scope.shouldIntercept()) return

        val state = handler.tableStates
        val lock = state.syncLock

        var changes: Array<ListOperation?>? = null

        lock.lock()
        try {
            // isSyncing is set after syncLock is taken and before stateLock, so it stays true
            // through both the diff building and process().
            state.isSyncing = true
            val mutex = state.stateLock
            mutex.lock()
            try {
                // Collect the entries whose observed state no longer matches their observer count
                if (state.needsSync) {
                    // Cleared under stateLock, so later calls do nothing until needsSync is set
                    // again.
                    state.needsSync = false
                    val count = state.observerCounts.size
                    val diff = arrayOfNulls<ListOperation>(count)
                    var hasChanges = false
                    for (i in 0 until count) {
                        // Any count above zero means subscribed, and a count of zero or below
                        // means not subscribed.
                        val isSubscribed = state.observerCounts[i] > 0
                        // observedStates is updated in place, so the next pass reports only new
                        // transitions. Example: counts [2,0,1] with observed [true,true,false]
                        // gives [NO_OP, REMOVE, ADD].
                        if (isSubscribed != state.observedStates[i]) {
                            state.observedStates[i] = isSubscribed
                            diff[i] = if (isSubscribed) ListOperation.ADD else ListOperation.REMOVE
                            hasChanges = true
                        } else {
                            // Unchanged entries get NO_OP rather than staying null, so every slot
                            // of the diff is filled before it is handed on.
                            diff[i] = ListOperation.NO_OP
                        }
                    }
                    // Stays null when no entry flipped, so process() is not called for an
                    // all-NO_OP diff.
                    if (hasChanges) changes = diff
                }
            } finally {
                // Unlocked in finally, so an exception while the diff is built still frees
                // stateLock before syncLock's own finally runs.
                mutex.unlock()
            }

            try {
                // changes is non-null only when the needsSync branch ran and at least one entry
                // flipped. In the earlier example, [NO_OP, REMOVE, ADD] goes to process() with
                // IMMEDIATE.
                if (changes != null && changes.isNotEmpty()) {
                    // Runs after stateLock is released but while syncLock is still held. isSyncing
                    // is reset even if process() throws.
                    scope.process(Argument.IMMEDIATE, ActionSequenceRunner(changes, handler, scope))
                }
            } finally {
                state.isSyncing = false
            }
        } finally {
            // Released in the outer finally, so a throw from the diff or from process() still
            // frees syncLock for the next caller.
            lock.unlock()
        }
    }

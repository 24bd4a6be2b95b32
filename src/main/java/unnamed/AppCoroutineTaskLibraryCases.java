// Library cases of the mixed class AppCoroutineTask, moved here unchanged (a fragment, not
// compiled). The when branches of invoke(scope) for kinds 2, 3, 4, 6, 7, 8 and else, then the
// functions they call: kotlinx.coroutines channel/flow internals (2, 3), Room's withTransaction (4),
// androidx.privacysandbox MeasurementManager.registerSource (6), Room multi-instance invalidation
// (7), a result store (8) and a guarded runner (else).

        2 -> emitFromChannel(
            scope,
            arg1 as y00,
            arg2 as vi,
        )
        3 -> sendElement(
            arg1 as mw0,
            arg2,
        )
        4 -> runTask(
            receiver as CoroutineContext,
            arg1 as eu0,
            arg2 as p,
        )
        6 -> handleInput(
            receiver as bh0,
            arg1 as Uri,
            arg2 as InputEvent,
        )
        7 -> emitPermissions(
            arg1 as Array<String>,
            arg2 as pj0,
        )
        8 -> storeResult(
            arg1 as bs0,
            arg2 as mo0,
        )
        else -> runGuarded(
            scope,
            arg1 as zl,
            arg2 as suspend CoroutineScope.() -> Any?,
        )

    // Forwards everything the flow produces in this scope to the collector.
    private suspend fun emitFromChannel(
        scope: CoroutineScope,
        collector: y00,
        flow: vi,
    ) {
        ps.r(collector, flow.d(scope), true)
    }

    // Sends the element and wraps the outcome, keeping any failure as a closed result.
    private suspend fun sendElement(
        channel: mw0,
        element: Any?,
    ): fj {
        // runCatching also catches CancellationException, so a cancelled send becomes a closed
        // result instead of propagating.
        val result = runCatching { channel.d(element) }
        // A success wraps Unit and a failure wraps dj of the exception; exceptionOrNull is
        // non-null whenever isFailure is true, so dj never receives null here.
        return fj(if (result.isFailure) dj(result.exceptionOrNull()) else Unit)
    }

    /**
     * withContext suspends until the block finishes in host, then returns the block's value
     * unchanged, null included.
     */
    private suspend fun runTask(
        host: CoroutineContext,
        db: eu0,
        p: p,
    ): Any? = withContext(host, jg(db, p, null, 9))

    private suspend fun handleInput(
        host: bh0,
        uri: Uri,
        event: InputEvent,
    ) {
        // The uri and event are passed on untouched, and any result is discarded.
        host.a.f(uri, event)
    }

    /**
     * The set is emitted on binder.h before the observer check, so collectors receive it even if
     * the check then throws.
     */
    private suspend fun emitPermissions(
        permissions: Array<String>,
        binder: pj0,
    ) {
        // Duplicate permissions collapse into one entry.
        val tables = setOf(*permissions)
        binder.h.emit(tables)
        val tracker = binder.b
        // Observers are copied under the lock and checked after it is released; a null observer.a
        // throws IllegalStateException.
        val observers = tracker.e.withLock { tracker.d.values.toList() }
        // The loop walks the copy, so changes to tracker.d during iteration cannot throw
        // ConcurrentModificationException here.
        for (observer in observers) {
            checkNotNull(observer.a)
        }
    }

    private suspend fun storeResult(
        holder: bs0,
        source: mo0,
    ) {
        // Each call replaces holder.a with a fresh value from source.a(); if source.a() throws,
        // the old value stays.
        holder.a = source.a()
    }

    private suspend fun runGuarded(
        scope: CoroutineScope,
        owner: zl,
        block: suspend CoroutineScope.() -> Any?,
    ) {
        // Every Throwable, cancellation included, goes to T; a success, even with a null result,
        // goes to F.
        val result = runCatching { scope.block() }
        // The branch keys on exceptionOrNull because getOrNull returns null both for a failure and
        // for a null success.
        val error = result.exceptionOrNull()
        if (error == null) {
            // On this branch getOrNull yields the block's own value, null included.
            owner.F(result.getOrNull())
        } else {
            // T receives the error and nothing is rethrown, so runGuarded returns normally either
            // way.
            owner.T(error)
        }
    }

// Library part of ContactActions.kt, moved here unchanged (Kotlin text, not compiled): Room's
// withTransaction internals (the transaction dispatcher context and element), which R8 merged
// into the same file as the app's contact and gate helpers. Left out of the compile by the
// pattern unnamed/*LibraryCases.java in tools/excluded-sources.txt.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

// Runs the block on the current dispatcher inside a transaction context and hands its result to the waiting continuation.
suspend fun resumeWithTransaction(
    database: TransactionalDatabase,
    continuation: Continuation<Any?>,
    transactionBlock: suspend CoroutineScope.() -> Any?,
) {
    // Throws if the current context has no dispatcher.
    val dispatcher = coroutineContext[ContinuationInterceptor]!!
    val transactionContext = dispatcher + TransactionContextElement(dispatcher)
    val context = transactionContext + database.suspendingTransactionContext.asContextElement(transactionContext)
    // If the block throws, the exception leaves this function and the continuation is not resumed.
    continuation.resume(withContext(context, transactionBlock))
}

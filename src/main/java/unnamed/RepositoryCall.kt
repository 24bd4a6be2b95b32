/*
 * Forwards the request and block to the repository's execute and returns its result.
 */
package unnamed

suspend fun runRepositoryCall(repository: Repository, argument: Request, block: Function2<Any?, Any?, Any?>): Any? {
    return repository.execute(argument, block)
}

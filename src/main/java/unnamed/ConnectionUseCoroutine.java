/*
 * A suspend lambda that prepares the stored SQL on the repository's connection, runs the block
 * with that statement and returns the block's result. The statement is closed on both success and
 * failure.
 */
package unnamed;

public final class ConnectionUseCoroutine extends SuspendLambdaBase implements CoroutineScope2 {
    public final Repository repository;
    public final String sql;
    public final CoroutineScope2 block;

    public ConnectionUseCoroutine(Repository repository, String str, CoroutineScope2 function1, Continuation2 continuation) {
        super(1, continuation);
        this.repository = repository;
        this.sql = str;
        this.block = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke builds a fresh copy through create, so one instance can be run more than
        // once.
        return ((ConnectionUseCoroutine) create((Continuation2) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ResultChecks.throwOnFailure(obj);
        SqlStatement statement = this.repository.connection.prepare(this.sql);
        CoroutineScope2 function1 = this.block;
        try {
            result = function1.invoke(statement);
        } catch (Throwable th) {
            // The exception is rethrown inside a try whose finally closes the statement first,
            // passing the exception to closeFinally.
            try {
                throw th;
            } finally {
                StringUtils2.closeFinally(statement, th);
            }
        }
        StringUtils2.closeFinally(statement, null);
        return result;
    }

    @Override
    public final Continuation2 create(Continuation2 continuation) {
        return new ConnectionUseCoroutine(this.repository, this.sql, this.block, continuation);
    }
}

/*
 * Shared collector whose emit ignores each value and returns Unit at once without suspending.
 */
package unnamed;

public final class NoOpCollector implements ValueCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, Continuation2 continuation) {
        return Unit.INSTANCE;
    }
}

/*
 * Suspending lookup that takes a key and a block and resumes through the given continuation.
 */
package unnamed;

public interface SuspendValueProvider {
    Object loadValue(String key, Function1 block, ContinuationImpl continuation);
}

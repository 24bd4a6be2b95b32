/*
 * Declares an intercept check and a processing step that takes an argument, a block and a
 * continuation.
 */
package unnamed;

public interface RequestHandler extends SuspendValueProvider {
    Boolean shouldIntercept(Continuation2 continuation);

    Object process(Argument argument, k50 block, LambdaContinuation continuation);
}

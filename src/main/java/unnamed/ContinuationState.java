/*
 * Stateless continuation singletons told apart by kind. Kind 0 (ALREADY_COMPLETE) throws
 * IllegalStateException from getContext and resumeWith, while any other kind reports the empty
 * context and ignores resumed results.
 */
package unnamed;

public final class ContinuationState implements Continuation2 {
    public static final ContinuationState ALREADY_COMPLETE = new ContinuationState((byte) 0);
    public static final ContinuationState ACTIVE = new ContinuationState((byte) 1);
    public final byte kind;

    public ContinuationState(byte kind) {
        this.kind = kind;
    }

    private final void discard(Object result) {}

    @Override
    public final ContinuationContext getContext() {

        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        // Only kind 0 rejects a resume; for ACTIVE the result is dropped with no effect.
        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
        }
    }

    @Override
    public String toString() {

        // Kind 0 prints the same text as its exception; other kinds use Object's default.
        switch (kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}

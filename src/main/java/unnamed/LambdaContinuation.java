/*
 * Base for suspend lambdas that reports a fixed arity. With no completion attached, it renders
 * itself through Renderer.renderLambda instead of the inherited string.
 */
package unnamed;

public abstract class LambdaContinuation extends ContinuationImpl implements Arity {
    private final int arity;

    public LambdaContinuation(int arity, Continuation2 completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        // A null completion marks a lambda that has not yet been bound to a caller.
        if (getCompletion() == null) {
            Reflection.FACTORY.getClass();
            return Renderer.renderLambda(this);
        }
        return super.toString();
    }
}

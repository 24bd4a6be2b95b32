/*
 * Adapts a Kotlin Function1 to java.util.function.Predicate by unboxing its result.
 */
package unnamed;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * A Predicate that answers with a Function1 returning Boolean (kind 1), for removeIf.
 */
public final class FunctionPredicate implements Predicate {
    public final Function1 function;
    public final byte kind;

    public FunctionPredicate(Function1 function, byte kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final boolean test(Object element) {
        // A non-Boolean result throws ClassCastException and a null one NullPointerException.
        return ((Boolean) this.function.invoke(element)).booleanValue();
    }
}

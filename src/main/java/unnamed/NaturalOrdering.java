/*
 * Orders objects by their own compareTo, through one shared Serializable instance.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends BaseOrdering implements Serializable {
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override // unnamed.BaseOrdering, java.util.Comparator
    public final int compare(Object t, Object t2) {
        // Arguments that are not Comparable fail here with ClassCastException.
        Comparable comparable = (Comparable) t;
        Comparable comparable2 = (Comparable) t2;
        // Calling getClass on each argument makes a null fail with NullPointerException before
        // compareTo runs.
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    public final String toString() {
        return "Ordering.natural()";
    }

    public NaturalOrdering() {
        super(0);
    }
}

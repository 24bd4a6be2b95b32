/*
 * Wraps one value and compares, hashes and prints by it; a null value makes equals and hashCode
 * throw NullPointerException.
 */
package unnamed;

public final class ValueBox {
    public static final EmptyValue EMPTY = new EmptyValue();
    public final Object value;

    public ValueBox(Object obj) {
        this.value = obj;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ValueBox)) {
            return false;
        }
        return this.value.equals(((ValueBox) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        Object obj = this.value;
        // A Failure prints as itself; anything else is wrapped, so 5 gives Value(5) and null gives
        // Value(null).
        return obj instanceof Failure ? ((Failure) obj).toString() : "Value(" + String.valueOf(obj) + ")";
    }
}

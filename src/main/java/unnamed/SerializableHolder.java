/*
 * Mutable serializable box for one object. toString gives "null" when value is null.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableHolder implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}

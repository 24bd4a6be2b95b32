/*
 * Reads a delegated property's value from the owning object and a property reference.
 */
package unnamed;

public interface PropertyDelegate {
    Object getValue(Object obj, PropertyRef property);
}

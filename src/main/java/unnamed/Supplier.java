/*
 * Single-method interface that returns an untyped value on demand.
 */
package unnamed;

public interface Supplier {
    Object get();
}

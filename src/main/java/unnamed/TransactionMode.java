/*
 * Five constants naming how a transaction ends, rolls back or begins.
 */
package unnamed;

public enum TransactionMode {
    END,
    ROLLBACK,
    BEGIN_EXCLUSIVE,
    BEGIN_IMMEDIATE,
    BEGIN_DEFERRED
}

/*
 * A ValueCollector that stores each emitted value in the shared SerializableHolder, then throws
 * CollectionAbortedException carrying itself. Emission therefore ends after the first value, which
 * stays readable from the holder. Both kinds behave identically.
 */
package unnamed;

public final class ValueEmitter implements ValueCollector {
    public final byte kind;
    public final SerializableHolder state;

    public ValueEmitter(SerializableHolder serializableHolder, byte kind) {
        this.kind = kind;
        this.state = serializableHolder;
    }

    @Override
    public final Object emit(Object newValue, Continuation2 continuation) {
        byte kind = this.kind;
        SerializableHolder state = this.state;
        switch (kind) {
            case 0:
                state.value = newValue;
                throw new CollectionAbortedException(this);
            default:
                state.value = newValue;
                throw new CollectionAbortedException(this);
        }
    }
}

/*
 * Singleton serializer for Boolean values. deserialize reads one boolean from the decoder, and
 * serialize casts the object to Boolean and writes it. Both are described by a shared primitive
 * descriptor named kotlin.Boolean.
 */
package unnamed;

public final class BooleanSerializer implements KSerializerBase {

    public static final BooleanSerializer INSTANCE = new BooleanSerializer();

    public static final PrimitiveItem PrimitiveDescriptor = new PrimitiveItem("kotlin.Boolean", PrimitiveItemKind.BOOLEAN);

    @Override
    public Object deserialize(DecoderInput decoderInput) {
        return decoderInput.readBoolean();
    }

    @Override
    public Item getDescriptor() {
        return PrimitiveDescriptor;
    }

    @Override
    public void serialize(EncoderOutput encoderOutput, Object obj) {
        // An argument that is not a Boolean fails here with ClassCastException.
        Boolean bool = (Boolean) obj;
        encoderOutput.writeBoolean(bool);
    }

}

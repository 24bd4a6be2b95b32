/*
 * Wraps a serializer so that it also accepts null: serialize writes a null marker or delegates,
 * and deserialize reads the not-null mark before delegating or returning null. Equality and the
 * hash come from the wrapped serializer.
 */
package unnamed;

public final class NullableSerializer implements KSerializerBase {
    public final KSerializerBase serializer;
    public final DescriptorImpl descriptor;

    public NullableSerializer(KSerializerBase kSerializerBase) {
        this.serializer = kSerializerBase;
        this.descriptor = new DescriptorImpl(kSerializerBase.getDescriptor());
    }

    @Override
    public final Item getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two wrappers are equal when their inner serializers are, matching hashCode below.
        return obj != null && NullableSerializer.class == obj.getClass() && StringUtils2.areEqual(this.serializer, ((NullableSerializer) obj).serializer);
    }

    @Override
    public final int hashCode() {
        return this.serializer.hashCode();
    }

    @Override
    public final Object deserialize(DecoderInput decoderInput) {
        return decoderInput.decodeNotNullMark() ? decoderInput.decodeSerializableValue(this.serializer) : null;
    }

    @Override
    public final void serialize(EncoderOutput encoderOutput, Object obj) {
        if (obj != null) {
            encoderOutput.encodeSerializableValue(this.serializer, obj);
        } else {
            encoderOutput.encodeNull();
        }
    }
}

/*
 * Serializer for boxed ints, described as the primitive "kotlin.Int". Values are read and written
 * as single ints with no extra framing.
 */
package unnamed;

public final class IntValueSerializer implements Serializer {
    public static final IntValueSerializer INSTANCE = new IntValueSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Int", ByteTagBundle.INT_KIND);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.nextInt();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Any Number is accepted and narrowed through intValue(); a non-Number throws a
        // ClassCastException.
        encoder.writeInt(((Number) obj).intValue());
    }
}

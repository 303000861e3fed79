/*
 * Serializes Double values through one shared, stateless INSTANCE: reads use nextDouble, writes
 * use encodeDouble, and the descriptor is named kotlin.Double.
 */
package unnamed;

public final class DoubleSerializer implements Serializer {

    public static final DoubleSerializer INSTANCE = new DoubleSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Double", ByteTagBundle.DOUBLE);

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.nextDouble();
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Accepts any Number, not only Double; an Integer 3 is written as 3.0.
        encoder.encodeDouble(((Number) obj).doubleValue());
    }
}

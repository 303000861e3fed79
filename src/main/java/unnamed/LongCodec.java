/*
 * Stateless singleton codec for kotlin.Long that reads and writes a single long through the
 * decoder and encoder.
 */
package unnamed;

public final class LongCodec implements TypeCodec {
    public static final LongCodec INSTANCE = new LongCodec();
    public static final PrimitiveTypeDescriptor descriptor = new PrimitiveTypeDescriptor("kotlin.Long", PrimitiveTypeKind.LONG);

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.nextLong();
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted, so an Integer widens and a Double is truncated by longValue.
        long longValue = ((Number) value).longValue();
        encoder.encodeLong(longValue);
    }
}

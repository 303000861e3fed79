/*
 * Serializer for plain strings, shared through one instance. Decoding reads the next string from
 * the decoder, encoding writes the value as a string, and the descriptor is a primitive named
 * kotlin.String.
 */
package unnamed;

public final class StringSerializer implements Serializer {
    public static final StringSerializer INSTANCE = new StringSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.String", ByteTagBundle.STRING);

    @Override
    public final Object deserialize(final ValueDecoder valueDecoder) {
        return valueDecoder.nextString();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        // Any non-String value fails here with ClassCastException.
        final String s = (String) o;
        encoder.encodeString(s);
    }
}

/*
 * Converts kotlin.time.Instant values to and from their ISO-8601 text form, described as a
 * primitive string kind. Serializing writes instant.toString() through the encoder's r.
 * Deserializing parses the decoder's next string, so malformed text fails inside Instant.parse.
 */
package unnamed;

import kotlin.time.Instant;

public final class InstantSerializer implements Serializer {
    public static final InstantSerializer instance = new InstantSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.time.Instant", ByteTagBundle.STRING_KIND);

    @Override // unnamed.Serializer
    public final Object deserialize(ValueDecoder valueDecoder) {
        return Instant.Companion.parse(valueDecoder.nextString());
    }

    @Override // unnamed.Serializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        Instant instant = (Instant) obj;
        encoder.r(instant.toString());
    }
}

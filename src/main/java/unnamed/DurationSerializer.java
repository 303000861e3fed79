/*
 * Serializes a kotlin Duration as its ISO-8601 text form and reads it back from that same text,
 * describing itself as a primitive named kotlin.time.Duration.
 */
package unnamed;

import kotlin.time.Duration;

public final class DurationSerializer implements Serializer {

    public static final DurationSerializer INSTANCE = new DurationSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.time.Duration", cs3.z);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        // Reads one string and parses it as an ISO duration, so any text not in that form makes
        // the parse throw.
        return Duration.box_impl(Duration.Companion.parseIsoString_UwyO8pc(decoder.nextString()));
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        long value = ((Duration) obj).unbox_impl();
        encoder.r(Duration.toIsoString_impl(value));
    }
}

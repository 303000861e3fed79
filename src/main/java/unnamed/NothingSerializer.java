/*
 * Serializer for kotlin.Nothing, which has no values. Both deserialize and serialize throw
 * BaseException, and the descriptor is the shared NothingDescriptor.
 */
package unnamed;

public final class NothingSerializer implements Serializer {
    public static final NothingSerializer INSTANCE = new NothingSerializer();
    public static final NothingDescriptor DESCRIPTOR = NothingDescriptor.INSTANCE;

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        throw new BaseException("'kotlin.Nothing' does not have instances");
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Void value2 = (Void) value;
        // A null value fails here with NullPointerException instead of reaching the BaseException.
        value2.getClass();
        throw new BaseException("'kotlin.Nothing' cannot be serialized");
    }
}

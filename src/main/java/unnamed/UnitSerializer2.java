/*
 * Serializes kotlin Unit by passing the work to a bd3 built from Unit.INSTANCE, and always returns
 * Unit.INSTANCE when reading.
 */
package unnamed;

import kotlin.Unit;

public final class UnitSerializer2 implements Serializer {
    public static final UnitSerializer2 INSTANCE = new UnitSerializer2();

    public final bd3 serializer = new bd3(Unit.INSTANCE);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        // Whatever the delegate reads is dropped; the caller always gets Unit.INSTANCE.
        serializer.deserialize(decoder);
        return Unit.INSTANCE;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return serializer.getDescriptor();
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Unit unit = (Unit) obj;
        // Only throws if obj is null; the value itself is passed on unchanged.
        unit.getClass();
        serializer.serialize(encoder, unit);
    }
}

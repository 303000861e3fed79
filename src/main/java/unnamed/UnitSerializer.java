/*
 * Serializer for one fixed Unit value, encoded as a structure with no elements. Its descriptor is
 * built on first use by TaskFunction kind 19. PUBLICATION mode may run that builder more than once
 * under concurrency, but only one result is kept.
 */
package unnamed;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class UnitSerializer implements Serializer {

    public final Object value;
    public final List annotations;
    public final Lazy descriptorLazy;

    public UnitSerializer(final Unit obj) {
        obj.getClass();

        this.value = obj;
        this.annotations = CollectionsKt.emptyList();
        this.descriptorLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new TaskFunction((byte) 19, this));
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        Decoder dec = decoder.beginStructure(serialDescriptor);
        // -1 marks the end of the elements. Any real index means the input holds a field this
        // empty structure lacks, so decoding fails.
        int i = dec.decodeElementIndex(getDescriptor());
        if (i != -1) {
            throw new BaseException(StringUtils.formatIndexMessage(i, "Unexpected index "));
        }
        Unit unit = Unit.INSTANCE;
        dec.endStructure(serialDescriptor);
        // Always returns the Unit given to the constructor; nothing is read from the input.
        return this.value;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptorLazy.getValue();
    }

    @Override
    public final void serialize(Encoder encoder, Object object) {
        object.getClass();
        // obj must be non-null. Only the structure's begin and end are written.
        encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
    }
}

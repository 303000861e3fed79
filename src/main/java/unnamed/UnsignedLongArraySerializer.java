/*
 * Serializes a Kotlin ULongArray element by element through the shared UnsignedLongSerializer,
 * treating the array as its underlying long[]. Writing encodes the first count values as inline
 * longs. Reading goes through an UnsignedLongArrayBuilder that toBuilder seeds with an existing
 * array and writeElement fills.
 */
package unnamed;

import kotlin.ULong;
import kotlin.ULongArray;

public final class UnsignedLongArraySerializer extends AbstractSerializer {
    public static final UnsignedLongArraySerializer INSTANCE;

    static {
        ULong.Companion.getClass();
        INSTANCE = new UnsignedLongArraySerializer(UnsignedLongSerializer.INSTANCE);
    }

    public UnsignedLongArraySerializer(ValueSerializer serializer) {
        super(serializer);
    }

    @Override
    public final int getSize(Object obj) {
        long[] values = ((ULongArray) obj).unbox_impl();
        return ULongArray.getSize_impl(values);
    }

    @Override
    public final void writeElement(StructureDecoder decoder, int index, Object obj) {
        UnsignedLongArrayBuilder builder = (UnsignedLongArrayBuilder) obj;
        // Each read element is decoded as a signed long and kept with the same bits as a ULong,
        // then stored at builder.size, which the post-increment advances to the next free slot.
        long value = ULong.constructor_impl(decoder.decodeInlineElement(this.descriptor, index).decodeLong());
        ArgChecks.requireBuilder(builder);
        ULongArray.set_k8EXiF4(builder.values, builder.size++, value);
    }

    @Override
    public final Object toBuilder(Object obj) {
        long[] values = ((ULongArray) obj).unbox_impl();
        UnsignedLongArrayBuilder builder = new UnsignedLongArrayBuilder();
        builder.values = values;
        // The builder starts full: its size is the whole array length, so appended elements go
        // after the existing ones.
        builder.size = ULongArray.getSize_impl(values);
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        return ULongArray.box_impl(ULongArray.constructor_impl(0));
    }

    @Override
    public final void writeContent(StructureEncoder encoder, Object obj, int count) {
        long[] values = ((ULongArray) obj).unbox_impl();

        for (int index = 0; index < count; ++index) {
            ElementDescriptor elementDescriptor = this.descriptor;
            long value = ULongArray.get_s_VKNKU(values, index);
            ((ElementEncoder) encoder).encodeInlineElement(elementDescriptor, index).encodeLong(value);
        }
    }
}

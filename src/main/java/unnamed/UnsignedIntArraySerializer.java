/*
 * Serializes unsigned int arrays as a list of plain ints, each element passing through the
 * unsigned int element serializer. When decoding, it fills a growable builder one index at a time.
 */
package unnamed;

import kotlin.UInt;
import kotlin.UIntArray;

public final class UnsignedIntArraySerializer extends AbstractSerializer {
    public static final UnsignedIntArraySerializer INSTANCE;

    static {
        UInt.Companion.getClass();
        INSTANCE = new UnsignedIntArraySerializer(UnsignedIntSerializer.INSTANCE);
    }

    public UnsignedIntArraySerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        // The size comes from the unboxed int array, so it matches the count of values that
        // readElement writes.
        int[] values = ((UIntArray) obj).unbox_impl();
        values.getClass();
        return UIntArray.getSize_impl(values);
    }

    @Override
    public final void insert(StructureDecoder decoder, int i, Object obj) {
        UnsignedIntArrayBuilder builder = (UnsignedIntArrayBuilder) obj;
        builder.getClass();
        // The decoded signed int is reinterpreted as an unsigned value with the same bits, then
        // appended.
        int value = UInt.constructor_impl(decoder.elementDecoder(this.descriptor, i).nextInt());
        // The builder is checked for space before the value is stored at its position, which then
        // advances by one.
        ArgChecks.ensureAppendable(builder);
        int[] values = builder.buffer;
        int i2 = builder.position;
        builder.position = i2 + 1;
        UIntArray.set_VXSXFK8(values, i2, value);
    }

    @Override
    public final Object toBuilder(Object obj) {
        int[] values = ((UIntArray) obj).unbox_impl();
        values.getClass();
        UnsignedIntArrayBuilder builder = new UnsignedIntArrayBuilder();
        // The builder starts from the array's values with its position at their count, so decoded
        // elements are appended after them.
        builder.buffer = values;
        builder.position = UIntArray.getSize_impl(values);
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        // The empty value is a zero-length array.
        return UIntArray.box_impl(UIntArray.constructor_impl(0));
    }

    @Override
    public final void readElement(StructureEncoder encoder, Object obj, int i) {
        int[] values = ((UIntArray) obj).unbox_impl();
        encoder.getClass();
        values.getClass();
        // Writes the first i values, each as an int through its own element encoder at the
        // matching index.
        for (int i2 = 0; i2 < i; i2++) {
            ArrayDescriptor descriptor = this.descriptor;
            ((DefaultStructureEncoder) encoder).elementEncoder(descriptor, i2).writeInt(UIntArray.get_pVg5ArA(values, i2));
        }
    }
}

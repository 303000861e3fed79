/*
 * Serializes kotlin UShortArray through the AbstractSerializer hooks, with INSTANCE using
 * UShortSerializer.instance for elements. writeElements encodes each element as an inline short.
 * Decoding fills a UShortList builder through readElement, and emptyValue supplies a zero-length
 * array.
 */
package unnamed;

import kotlin.UShort;
import kotlin.UShortArray;

public final class UShortArraySerializer extends AbstractSerializer {
    public static final UShortArraySerializer INSTANCE;

    static {
        INSTANCE = new UShortArraySerializer(UShortSerializer.instance);
    }

    @Override // unnamed.AbstractSerializer
    public final int sizeOf(Object obj) {
        // The element count is the length of the unboxed short array.
        short[] values = ((UShortArray) obj).unbox_impl();
        return UShortArray.getSize_impl(values);
    }

    @Override // unnamed.AbstractSerializer
    public final void readElement(Decoder decoder, int i, Object obj) {
        UShortList uShortList = (UShortList) obj;
        // Element i is decoded as a short through an inline decoder and wrapped as a UShort.
        short element = UShort.constructor_impl(decoder.decodeInline(this.descriptor, i).decodeShort());
        ArgChecks.check(uShortList);
        // Stores at position count and then advances count.
        UShortArray.set_01HTLdE(uShortList.data, uShortList.count++, element);
    }

    @Override // unnamed.AbstractSerializer
    public final Object builderOf(Object obj) {
        short[] values = ((UShortArray) obj).unbox_impl();
        // The builder starts with the existing array's elements, count set to its size, and room
        // for at least 10.
        UShortList uShortList = new UShortList();
        uShortList.data = values;
        uShortList.count = UShortArray.getSize_impl(values);
        uShortList.ensureCapacity(10);
        return uShortList;
    }

    @Override // unnamed.AbstractSerializer
    public final Object emptyValue() {
        short[] values = UShortArray.constructor_impl(0);
        return UShortArray.box_impl(values);
    }

    @Override // unnamed.AbstractSerializer
    public final void writeElements(Encoder encoder, Object obj, int i) {
        short[] values = ((UShortArray) obj).unbox_impl();
        // Only the first i elements are written, with i supplied by the caller.
        for (int index = 0; index < i; index++) {
            ((ElementEncoder) encoder).encodeInline(this.descriptor, index).encodeShort(UShortArray.get_Mh2AYeg(values, index));
        }
    }

    public UShortArraySerializer(Serializer serializer) {
        super(serializer);
    }
}

/*
 * A serializer for Kotlin UByteArray values built on AbstractSerializer. Encoding writes each byte
 * as one element of the descriptor. Decoding starts from builderOf on an existing array, appends
 * each decoded byte to a GrowableByteArray, and uses emptyValue for a zero-length array. INSTANCE
 * is the shared object built over ByteArrayDescriptors.UBYTE_ARRAY.
 */
package unnamed;

import kotlin.UByte;
import kotlin.UByteArray;

public final class UByteArraySerializer extends AbstractSerializer {
    public static final UByteArraySerializer INSTANCE;

    static {
        UByte.Companion companion = UByte.Companion;
        INSTANCE = new UByteArraySerializer(ByteArrayDescriptors.UBYTE_ARRAY);
    }

    @Override
    public final int getSize(Object obj) {
        byte[] bArr = ((UByteArray) obj).unbox_impl();
        return UByteArray.getSize_impl(bArr);
    }

    @Override
    public final void writeElement(Decoder decoder, int i, Object obj) {
        GrowableByteArray growableByteArray = (GrowableByteArray) obj;
        // The decoded byte is appended at the builder's current size, whatever i is. For example,
        // with size 3 it lands in slot 3 and size becomes 4.
        byte value = UByte.constructor_impl(decoder.decodeElement(this.descriptor, i).decodeByte());
        ArgChecks.checkNotNull(growableByteArray);
        byte[] bArr = growableByteArray.buffer;
        int i2 = growableByteArray.size;
        growableByteArray.size = i2 + 1;
        UByteArray.set_VurrAj0(bArr, i2, value);
    }

    @Override
    public final Object builderOf(Object obj) {
        byte[] bArr = ((UByteArray) obj).unbox_impl();
        GrowableByteArray growableByteArray = new GrowableByteArray();
        // The builder starts on the given array's bytes with size equal to its length, and
        // capacity for 10 is requested before more bytes are appended.
        growableByteArray.buffer = bArr;
        growableByteArray.size = UByteArray.getSize_impl(bArr);
        growableByteArray.ensureCapacity(10);
        return growableByteArray;
    }

    @Override
    public final Object emptyValue() {
        return UByteArray.box_impl(UByteArray.constructor_impl(0));
    }

    @Override
    public final void writeContent(Encoder encoder, Object obj, int i) {
        byte[] bArr = ((UByteArray) obj).unbox_impl();
        // Only the first i bytes are written, i being the count the caller passes in.
        for (int i2 = 0; i2 < i; i2++) {
            ((ElementEncoder) encoder).encodeElement(this.descriptor, i2).encodeByte(UByteArray.get_w2LRezQ(bArr, i2));
        }
    }

    public UByteArraySerializer(Serializer serializer) {
        super(serializer);
    }
}

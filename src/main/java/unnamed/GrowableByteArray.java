/*
 * Byte storage for a UTF-8 sink. buffer may be longer than the data, and size counts the bytes in
 * use. copyBytes copies just the first size bytes and boxes them as a UByteArray. ensureCapacity
 * reallocates only when the buffer is shorter than requested, and it keeps the existing bytes.
 */
package unnamed;

import java.util.Arrays;

import kotlin.UByteArray;
import kotlin.ranges.RangesKt;

public final class GrowableByteArray extends Utf8ByteSink {
    public byte[] buffer;
    public int size;

    @Override
    public final Object copyBytes() {
        return UByteArray.box_impl(UByteArray.constructor_impl_2(Arrays.copyOf(buffer, size)));
    }

    @Override
    public final void ensureCapacity(int capacity) {
        if (UByteArray.getSize_impl(this.buffer) < capacity) {
            byte[] buffer = this.buffer;
            // The new length is the larger of the request and double the old length. From 16, a
            // request for 20 gives 32 and a request for 40 gives 40; a zero-length buffer always
            // takes the request.
            this.buffer = UByteArray.constructor_impl_2(Arrays.copyOf(buffer,
                    RangesKt.coerceAtLeast(capacity, UByteArray.getSize_impl(buffer) * 2)));
        }
    }

    @Override
    public final int size() {
        return size;
    }
}

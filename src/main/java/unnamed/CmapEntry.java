/*
 * Reads fields of a flat binary table held in a ByteBuffer, using FlatBuffers-style relative
 * offsets. getAccessor points one per-thread accessor at element offset of the vector in field 6
 * of the holder's metadata table. getCodepoint and toString then read the id (field 4) and the
 * codepoint vector (field 16) through that accessor. Because the accessor is shared per thread and
 * each getAccessor call moves it, a caller must finish reading before the next call on the same
 * thread.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CmapEntry {
    public static final ThreadLocal cachedAccessor = new ThreadLocal();
    public final ActivityBinding indexHolder;
    public final int offset;
    public volatile int cachedOffset = 0;

    public CmapEntry(ActivityBinding activityBinding, int i) {
        this.indexHolder = activityBinding;
        this.offset = i;
    }

    public final int getCodepoint(int i) {
        BufferTable accessor = getAccessor();
        int __offset = accessor.__offset(16);
        if (__offset == 0) {
            return 0;
        }
        ByteBuffer byteBuffer = accessor.buffer;
        // Field 16 holds a relative offset to an int vector. For example, if the field sits at 100
        // and stores 20, the length word is at 120, and element 2 is read at 120 + 4 + 2*4 = 132.
        // An absent field returns 0.
        int vectorField = __offset + accessor.position;
        // element i of the int vector that starts after the length word
        return byteBuffer.getInt(i * 4 + (byteBuffer.getInt(vectorField) + vectorField + 4));
    }

    public final GlyphMetadata getAccessor() {
        ThreadLocal threadLocal = cachedAccessor;
        // One accessor per thread is created on first use and reused afterwards, so reads allocate
        // nothing after that.
        GlyphMetadata item = (GlyphMetadata) threadLocal.get();
        if (item == null) {
            item = new GlyphMetadata();
            threadLocal.set(item);
        }
        BufferTable metadataEntry = (MetadataEntry) this.indexHolder.metadataList;
        int __offset = metadataEntry.__offset(6);
        // If field 6 is absent, the accessor is returned unchanged and still points wherever its
        // last use on this thread left it.
        if (__offset != 0) {
            int vectorField = __offset + metadataEntry.position;
            int vectorStart = metadataEntry.buffer.getInt(vectorField) + vectorField + 4;
            int element = this.offset * 4 + vectorStart;
            // The vector element holds an offset relative to its own position, which gives the
            // table start. Subtracting the table's first int from that start locates its vtable,
            // whose first short is the vtable size.
            int i = metadataEntry.buffer.getInt(element) + element;
            ByteBuffer byteBuffer2 = metadataEntry.buffer;
            item.buffer = byteBuffer2;
            if (byteBuffer2 != null) {
                item.position = i;
                int i2 = item.vtableStart = i - byteBuffer2.getInt(i);
                item.vtableSize = item.buffer.getShort(i2);
                return item;
            }
            // A null buffer leaves the accessor zeroed.
            item.position = 0;
            item.vtableStart = 0;
            item.vtableSize = 0;
        }
        return item;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        BufferTable accessor = getAccessor();
        int __offset2 = accessor.__offset(4);
        if (__offset2 != 0) {
            // An absent id prints as 0.
            __offset2 = accessor.buffer.getInt(__offset2 + accessor.position);
        }
        sb.append(Integer.toHexString(__offset2));
        sb.append(", codepoints:");
        BufferTable accessor2 = getAccessor();
        int __offset3 = accessor2.__offset(16);
        int count;
        if (__offset3 != 0) {
            int vectorField = __offset3 + accessor2.position;
            int vectorStart = accessor2.buffer.getInt(vectorField) + vectorField;
            // The vector's length word gives the codepoint count, and an absent field means no
            // codepoints are listed.
            count = accessor2.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}

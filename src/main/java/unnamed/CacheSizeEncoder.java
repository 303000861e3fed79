/*
 * Encodes a CacheStats value with the Firebase encoders API, writing its current and maximum cache
 * sizes under field tags 1 and 2 through the context the encoder is given.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class CacheSizeEncoder implements ObjectEncoder {
    /**
     * Shared instance; the encoder keeps no per-call state.
     */
    public static final CacheSizeEncoder instance = new CacheSizeEncoder();
    public static final FieldDescriptor currentCacheSizeBytesDescriptor = FieldDescriptors.withTag(1, FieldDescriptor.builder("currentCacheSizeBytes"));
    public static final FieldDescriptor maxCacheSizeBytesDescriptor = FieldDescriptors.withTag(2, FieldDescriptor.builder("maxCacheSizeBytes"));

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a CacheStats and the second the encoding context; other types
        // fail with ClassCastException.
        CacheStats cacheStats = (CacheStats) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.add(currentCacheSizeBytesDescriptor, cacheStats.currentCacheSizeBytes);
        objectEncoderContext.add(maxCacheSizeBytesDescriptor, cacheStats.maxCacheSizeBytes);
    }
}

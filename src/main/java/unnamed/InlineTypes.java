/*
 * Tells whether a type descriptor is inline and is one of the UInt, ULong, UByte or UShort codec
 * descriptors held in a fixed set.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class InlineTypes {
    public static final Set<TypeDescriptor> inlineTypes;

    static {
        inlineTypes = SetsKt.setOf(new TypeDescriptor[]{UIntCodec.descriptor, ULongCodec.descriptor, UByteCodec.descriptor, UShortCodec.descriptor});
    }

    public static final boolean isInlineType(TypeDescriptor descriptor) {
        // Both tests must pass; an inline descriptor outside the set gives false.
        return descriptor.isInline() && inlineTypes.contains(descriptor);
    }
}

/*
 * Provides four shared DimensionValue constants, named tiny to large spacing. Each one passes a
 * byte code to DescriptorKind through the public constructor, which other code can also call
 * directly.
 */
package unnamed;

public final class DimensionValue extends DescriptorKind {
    public static final DimensionValue SPACE_TINY = new DimensionValue((byte) 0x10);
    public static final DimensionValue SPACE_SMALL = new DimensionValue((byte) 0x10);
    public static final DimensionValue SPACE_MEDIUM = new DimensionValue((byte) 0x10);
    public static final DimensionValue SPACE_LARGE = new DimensionValue((byte) 0x10);

    public DimensionValue(byte internalCode) {
        super(internalCode);
    }
}

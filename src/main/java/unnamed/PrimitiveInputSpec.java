package unnamed;

public final class PrimitiveInputSpec extends BaseInputSpec {
    public final PrimitiveSpec primitiveType;

    /**
     * The getClass() calls act as null checks and throw before the spec is stored.
     */
    public PrimitiveInputSpec(ClassSerializerContext context, PrimitiveSpec typeSpec, String name) {
        super(context, name);
        context.getClass();

        typeSpec.getClass();
        this.primitiveType = typeSpec;
        this.tags.add("primitive");
    }

    @Override
    public final PrimitiveSpec getPrimitiveSpec() {
        return primitiveType;
    }

    @Override
    public final PrimitiveSpec getChildSpec(String typeTag) {
        typeTag.getClass();
        // This is a value comparison, so any string equal to "primitive" matches. Any other
        // string falls through to the exception.
        if ("primitive".equals(typeTag)) {
            return primitiveType;
        }
        MultiHandler.throwIllegalArgument("This input can only handle primitives with 'primitive' tag");
        return null;
    }

    @Override
    public final int indexOf(SerialDescriptor descriptor) {
        descriptor.getClass();
        // Every descriptor maps to index 0.
        return 0;
    }
}

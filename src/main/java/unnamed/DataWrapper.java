/*
 * Concrete MessageBuilderBase, also a MessageAccessor, built from an ImmutableMessage.
 */
package unnamed;

public final class DataWrapper extends MessageBuilderBase implements MessageAccessor {

    public DataWrapper(ImmutableMessage layoutExtension) {
        super(layoutExtension);
    }
}

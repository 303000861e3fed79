/*
 * MessageBuilderBase subclass that also implements MessageSource and adds no members of its own,
 * handing the message straight to the superclass.
 */
package unnamed;

public final class WrapperBase extends MessageBuilderBase implements MessageSource {
    public WrapperBase(ImmutableMessage message) {
        super(message);
    }
}

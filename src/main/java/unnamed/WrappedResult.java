/*
 * Result wrapper that passes the immutable message to its base class.
 */
package unnamed;

public final class WrappedResult extends AbstractWrapper implements ResultWrapper {
    public WrappedResult(ImmutableMessage source) {
        super(source);
    }
}

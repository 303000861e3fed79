/*
 * Pairs a ControllerHost with a ByteEncoder that each instance creates fresh using mode byte 3.
 */
package unnamed;

public final class ViewHolderPair {
    public final ControllerHost primary;
    public final ByteEncoder secondary;

    public ViewHolderPair(ControllerHost host) {
        this.primary = host;
        this.secondary = new ByteEncoder((byte)3);
    }
}

/*
 * Pairs a LifecycleState host with a ByteEncoder constructed with the byte value 2.
 */
package unnamed;

public final class SessionHolder2 {
    public final ByteEncoder encoder;
    public final LifecycleState host;

    public SessionHolder2(LifecycleState host) {
        this.host = host;
        this.encoder = new ByteEncoder((byte) 2);
    }
}

package unnamed;

/**
 * Each holder builds its own ByteEncoder, always with the value 4.
 */
public final class ResourceHolder2 {
    public final LifecycleState source;
    public final ByteEncoder converter;

    public ResourceHolder2(LifecycleState source) {
        this.source = source;
        this.converter = new ByteEncoder((byte) 4);
    }
}

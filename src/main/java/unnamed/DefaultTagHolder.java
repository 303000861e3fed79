package unnamed;

public final class DefaultTagHolder extends AppConfig {
    public DefaultTagHolder(byte mode) {
        super(mode);
    }

    /**
     * Both instances use mode 0x10, so they differ only by reference.
     */
    public static final DefaultTagHolder DEFAULT_TAG_1 = new DefaultTagHolder((byte) 0x10);
    public static final DefaultTagHolder DEFAULT_TAG_2 = new DefaultTagHolder((byte) 0x10);
}

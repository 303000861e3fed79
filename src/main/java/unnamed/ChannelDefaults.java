/*
 * Reads the channel default-buffer setting once at class load through AppConfig.getLong, passing
 * 64, 1 and 2147483646, and stores it as an int.
 */
package unnamed;

public final class ChannelDefaults {
    public static final int DEFAULT_BUFFER;
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();

    static {
        long buf = AppConfig.getLong(64L, 1L, 2147483646L, "kotlinx.coroutines.channels.defaultBuffer");
        DEFAULT_BUFFER = (int) buf;
    }
}

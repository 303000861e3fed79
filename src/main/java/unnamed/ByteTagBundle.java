/*
 * Defines nine shared AppConfig-derived constants, each built with the same mode byte 0x10.
 */
package unnamed;

public final class ByteTagBundle extends AppConfig {
    public ByteTagBundle(byte mode) {
        super(mode);
    }

    /**
     * All nine constants carry an equal mode byte, so they are distinct objects that the mode
     * alone does not tell apart; code has to refer to the specific constant it means.
     */
    public static final ByteTagBundle TAG_1 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_2 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_3 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_4 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_5 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_6 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_7 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_8 = new ByteTagBundle((byte) 0x10);
    public static final ByteTagBundle TAG_9 = new ByteTagBundle((byte) 0x10);
}

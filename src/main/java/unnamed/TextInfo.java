package unnamed;

/**
 * The text block of the on-train BLE beacon record: the two display texts.
 */
public final class TextInfo {
    public String[] texts = {"", ""};
}

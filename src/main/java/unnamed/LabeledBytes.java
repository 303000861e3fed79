package unnamed;

/**
 * A byte block of the on-train BLE beacon record. bytes is null while the block was not received;
 * labels names each byte (one label per byte) where the block is shown as a table.
 */
public final class LabeledBytes {
    public byte[] bytes;
    public String[] labels;
}

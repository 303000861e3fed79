package unnamed;

/**
 * A one-byte value of the on-train BLE beacon record (position in the train, Bluetooth status).
 */
public final class ValueHolder {
    public byte value;
}

package unnamed;

/**
 * The on-train BLE beacon as the receiver sees it: received tells whether a record arrived from it.
 */
public final class BleDevice {
    public boolean received;
}

package unnamed;

/**
 * Receives the on-train BLE beacon's records for TrainPollingState (one instance, kept in
 * instance). loadedData holds the last record read from the beacon and device the beacon found.
 * <p>
 * The beacon's radio protocol is a device's and is not in the app's code: this is a plain
 * stand-in that lets the poller run. It starts no scan (scanner stays null), finds no device and
 * loads no record, so the poller counts each cycle as a miss and stops after its miss limit. The
 * route search screen finalizes it in onDestroy (unregisters scanner's receiver, clears
 * initialized and active).
 */
public final class BleReceiver {
    public static BleReceiver instance;
    public static TrainMemoryData loadedData;

    public Object context;
    public boolean initialized;
    public boolean active;
    public Object handler;
    public Object scanner;
    public Object device;
}

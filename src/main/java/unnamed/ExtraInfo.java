package unnamed;

/**
 * The extra block of the on-train BLE beacon record. The app copies it along with the record but
 * reads nothing from it.
 */
public final class ExtraInfo {
}

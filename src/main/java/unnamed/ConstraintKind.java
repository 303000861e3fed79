/*
 * Enum of three constraint kinds: unmetered network, idle device, charging device.
 */
package unnamed;

public enum ConstraintKind {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}

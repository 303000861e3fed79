/*
 * Static accessor that returns PP3BBeaconController.Companion.getInstance() unchanged.
 */
package jp.co.evvetro.ppsdk.beacon.l2;

public final class BeaconControllerAccess {
    public static PP3BBeaconController getInstance() {
        return PP3BBeaconController.Companion.getInstance();
    }
}
